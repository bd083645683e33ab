// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), as used by this
// app's Firestore/Auth stand-ins, its data layer and kotlinx-coroutines-play-services (await/asTask).
package com.google.android.gms.tasks;

public class CancellationTokenSource {
    private final CancellationToken token = new CancellationToken();

    public CancellationTokenSource() {
    }

    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        token.cancel();
    }
}
