// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), as used by this
// app's Firestore/Auth stand-ins, its data layer and kotlinx-coroutines-play-services (await/asTask).
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

/** Handed out by CancellationTokenSource; a TaskCompletionSource built with it is canceled with it. */
public class CancellationToken {
    /**
     * Unlike Play services, this token offers no public isCancellationRequested or listener.
     */
    private boolean requested;
    private final List<Runnable> onCancel = new ArrayList<>();

    CancellationToken() {
    }

    void whenCanceled(Runnable action) {
        synchronized (this) {
            if (!requested) {
                onCancel.add(action);
                return;
            }
        }
        action.run();
    }

    void cancel() {
        List<Runnable> actions;
        synchronized (this) {
            if (requested) return;
            requested = true;
            actions = new ArrayList<>(onCancel);
            onCancel.clear();
        }
        for (Runnable action : actions) action.run();
    }
}
