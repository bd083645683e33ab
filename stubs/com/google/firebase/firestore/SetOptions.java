// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), in-memory, as used by this app's
// data layer (ProjectRemoteRepository, TaskRemoteRepository, SubtaskRemoteRepository, DailyRepository, ...).
package com.google.firebase.firestore;

/** merge(): set() deep-merges nested maps into the stored document and keeps fields it does not name. */
public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
