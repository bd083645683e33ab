// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), as used by this
// app's Firestore/Auth stand-ins, its data layer and kotlinx-coroutines-play-services (await/asTask).
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * The result of an operation that completes once. Listeners added without an Executor run on the
 * main looper (posted, also when the task is already complete); with an Executor they run through it.
 * The only implementation is the one behind TaskCompletionSource.
 */
public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /** Throws IllegalStateException if not complete, RuntimeExecutionException if it failed. */
    public abstract TResult getResult();

    public abstract Exception getException();

    /**
     * Play services also offers continuations and more listener overloads, absent here.
     */
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCanceledListener(OnCanceledListener listener);
}
