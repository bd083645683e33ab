package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import java.util.Date
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.TimeLogModel
import jp.garsazo.myworks.progressv2.utility.LogUtil
import kotlinx.coroutines.tasks.await

/**
 * Remote copy of the time logs: users/{uid}/projects/{pid}/time_logs/{id}.
 */
class TimeLogRemoteRepository {
    private val db by lazy { FirestoreManager.db }

    /**
     * Sets the time log document, stamped with updateDate, and waits for the write. A log without
     * an id or project id is not uploaded. Without a signed-in user, or when the write fails, it
     * throws.
     */
    suspend fun upload(item: TimeLogModel) {
        LogUtil.logWithCrashlytics(TAG, "upload id: ${item.id}")
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        // Stamped before the id checks, so the caller's model changes even when nothing is
        // uploaded.
        item.updateDate = Date()
        val id = item.id ?: return
        // A missing projectId is logged and a missing id is not; both return without an error.
        val projectId = item.projectId ?: run {
            Log.e(TAG, "upload: no projectId for $id")
            return
        }
        // Awaited, so offline the write stays pending and this suspends until the server confirms
        // it.
        db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("time_logs")
            .document(id)
            .set(item)
            .await()
    }

    companion object {
        const val TAG = "TimeLogRemoteRepository"
    }
}
