package jp.garsazo.myworks.progressv2

import android.content.Context
import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore

/**
 * The one Firestore instance of the app. db is the same instance FirebaseFirestore.getInstance()
 * returns, so code that calls getInstance() directly shares its data and network state.
 */
object FirestoreManager {
    private const val TAG = "FirestoreManager"

    /** Values given to PendingCallback.onResult (SettingsViewModel's result codes). */
    const val RESULT_PENDING_WRITES_DONE = 4
    const val RESULT_PENDING_WRITES_FAILED = 3

    /**
     * Not cached: each read asks FirebaseFirestore for the default instance.
     */
    val db: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()

    interface PendingCallback {
        fun onResult(result: Int)
    }

    /**
     * Waits until every local write has reached the server, then reports once:
     * RESULT_PENDING_WRITES_DONE on success, RESULT_PENDING_WRITES_FAILED on failure or cancel.
     * While the network is disabled the writes stay pending and no result is given.
     */
    fun hasWaitingForPendingWrites(context: Context, callback: PendingCallback) {
        // The context is used only in this log line.
        Log.d(TAG, "hasWaitingForPendingWrites: $context")
        db.waitForPendingWrites()
            .addOnSuccessListener { callback.onResult(RESULT_PENDING_WRITES_DONE) }
            .addOnFailureListener { e ->
                Log.e(TAG, "waitForPendingWrites failed", e)
                Crashlytics.logException(e)
                callback.onResult(RESULT_PENDING_WRITES_FAILED)
            }
            .addOnCanceledListener { callback.onResult(RESULT_PENDING_WRITES_FAILED) }
    }
}
