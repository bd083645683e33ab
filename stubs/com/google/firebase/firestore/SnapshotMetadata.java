// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), in-memory, as used by this app's
// data layer (ProjectRemoteRepository, TaskRemoteRepository, SubtaskRemoteRepository, DailyRepository, ...).
package com.google.firebase.firestore;

/** hasPendingWrites: the document was written while the network was disabled and not yet re-enabled. */
public class SnapshotMetadata {
    private final boolean pendingWrites;

    SnapshotMetadata(boolean pendingWrites) {
        this.pendingWrites = pendingWrites;
    }

    public boolean hasPendingWrites() {
        return pendingWrites;
    }
}
