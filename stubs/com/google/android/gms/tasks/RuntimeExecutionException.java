// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), as used by this
// app's Firestore/Auth stand-ins, its data layer and kotlinx-coroutines-play-services (await/asTask).
package com.google.android.gms.tasks;

/** Thrown by Task.getResult() when the task failed; the cause is the task's exception. */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
