// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), as used by this app's data
// layer and login-user code: the local user (uid; not anonymous, so the app's logout is offered).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;

public class FirebaseUser {
    /** Made once per process, 28 characters like a Firebase uid. */
    static final String LOCAL_UID = randomUid();

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    private static String randomUid() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 28; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    public String getUid() {
        return uid;
    }

    /**
     * This is always false here. Real Firebase reports users of the anonymous provider as
     * anonymous.
     */
    public boolean isAnonymous() {
        return false;
    }

    /** Deletes the account: the user is signed out. The returned Task is already complete. */
    public Task<Void> delete() {
        FirebaseAuth.getInstance().signOut(this);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
