// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), as used by this
// app's Firestore/Auth stand-ins, its data layer and kotlinx-coroutines-play-services (await/asTask).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/** Creates a Task and completes it once (result, exception, or cancel through a CancellationToken). */
public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public TaskCompletionSource() {
    }

    public TaskCompletionSource(CancellationToken token) {
        token.whenCanceled(() -> task.finish(null, null, true));
    }

    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Play services also has trySetResult and trySetException, which return false instead of
     * throwing; they are absent here.
     */
    public void setResult(TResult result) {
        if (!task.finish(result, null, false)) throw new IllegalStateException("Task is already complete");
    }

    public void setException(Exception e) {
        // A null exception is not rejected here, unlike Play services, which throws; the task then
        // completes as a success with a null result.
        if (!task.finish(null, e, false)) throw new IllegalStateException("Task is already complete");
    }

    /** Default listener executor: a post to the main looper. */
    private static final Executor MAIN = r -> new Handler(Looper.getMainLooper()).post(r);

    private static final class TaskImpl<T> extends Task<T> {
        private boolean complete;
        private boolean canceled;
        private T result;
        private Exception exception;
        private List<Runnable> waiting = new ArrayList<>();

        boolean finish(T r, Exception e, boolean cancel) {
            List<Runnable> toRun;
            synchronized (this) {
                if (complete) return false;
                complete = true;
                result = r;
                exception = e;
                canceled = cancel;
                toRun = waiting;
                waiting = null;
            }
            for (Runnable dispatch : toRun) dispatch.run();
            return true;
        }

        private Task<T> on(Executor executor, Runnable action) {
            Runnable dispatch = () -> executor.execute(action);
            synchronized (this) {
                if (!complete) {
                    waiting.add(dispatch);
                    return this;
                }
            }
            dispatch.run();
            return this;
        }

        @Override
        public synchronized boolean isComplete() {
            return complete;
        }

        @Override
        public synchronized boolean isSuccessful() {
            return complete && !canceled && exception == null;
        }

        @Override
        public synchronized boolean isCanceled() {
            return canceled;
        }

        @Override
        public synchronized T getResult() {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new CancellationException("Task is already canceled.");
            if (exception != null) throw new RuntimeExecutionException(exception);
            return result;
        }

        @Override
        public synchronized Exception getException() {
            return exception;
        }

        @Override
        public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
            return on(MAIN, () -> {
                if (isSuccessful()) listener.onSuccess(getResult());
            });
        }

        @Override
        public Task<T> addOnFailureListener(OnFailureListener listener) {
            return on(MAIN, () -> {
                Exception e = getException();
                if (e != null) listener.onFailure(e);
            });
        }

        @Override
        public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
            return on(MAIN, () -> listener.onComplete(this));
        }

        @Override
        public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
            return on(executor, () -> listener.onComplete(this));
        }

        @Override
        public Task<T> addOnCanceledListener(OnCanceledListener listener) {
            return on(MAIN, () -> {
                if (isCanceled()) listener.onCanceled();
            });
        }
    }
}
