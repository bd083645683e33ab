// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), as used by this app's data
// layer and login-user code: one local user, signed in at process start; no providers, no tokens.
package com.google.firebase.auth;

import android.app.ActivityThread;

/**
 * The signed-in user belongs to the running Application: a new Application instance (a new process,
 * or a new Robolectric test) starts signed in again. signOut() and FirebaseUser.delete() sign out.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private Object owner;
    private boolean started;
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    private void state() {
        Object app = ActivityThread.currentApplication();
        if (!started || app != owner) {
            started = true;
            owner = app;
            // This user is signed in without any call. Real Firebase has no user until a sign-in.
            currentUser = new FirebaseUser(FirebaseUser.LOCAL_UID);
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        state();
        return currentUser;
    }

    public synchronized void signOut() {
        state();
        currentUser = null;
    }

    synchronized void signOut(FirebaseUser user) {
        state();
        if (currentUser == user) currentUser = null;
    }
}
