package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import java.util.Date
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.ActivityLogModel
import jp.garsazo.myworks.progressv2.utility.LogUtil

/**
 * Remote copy of the activity log: users/{uid}/projects/{pid}/activity_logs/{id}.
 */
class ActivityLogRemoteRepository {
    private val db by lazy { FirestoreManager.db }

    /**
     * Sets the log document, stamped with updateDate. A log without an id or project id is not
     * uploaded. Not awaited (a log is written on many user actions and must not hold them up); a
     * failed write is logged. Without a signed-in user it throws.
     */
    fun upload(item: ActivityLogModel) {
        LogUtil.logWithCrashlytics(TAG, "upload id: ${item.id} eventType: ${item.eventType}")
        val currentUser = FirebaseAuth.getInstance().currentUser
        // The sign-in check comes first, so a signed-out call throws even for a log without ids.
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        // The caller's model is stamped even when a missing id or project id then stops the
        // upload.
        item.updateDate = Date()
        val id = item.id ?: return
        val projectId = item.projectId ?: return
        // set replaces the whole document with the model's fields.
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("activity_logs")
            .document(id)
            .set(item)
            .addOnFailureListener { e -> LogUtil.logWithCrashlyticsError(TAG, "upload failed", e) }
    }

    companion object {
        const val TAG = "ActivityLogRemoteRepository"
    }
}
