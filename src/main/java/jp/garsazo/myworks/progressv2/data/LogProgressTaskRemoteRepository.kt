package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import java.util.Date
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.model.LogProgressTaskModel
import jp.garsazo.myworks.progressv2.utility.DateUtil
import jp.garsazo.myworks.progressv2.utility.LogUtil

/**
 * Remote copy of the daily progress logs:
 * users/{uid}/projects/{pid}/tasks/{tid}[/sub_tasks/{sid}]/logs_progress/{yyyy_MM_dd}.
 */
class LogProgressTaskRemoteRepository {
    private val db by lazy { FirestoreManager.db }

    /**
     * Writes today's achieve of the task, or of its subtask parentSubtaskId when given. A second
     * write on the same day replaces that day's entry. Not awaited; a failed write is logged.
     */
    fun upload(projectId: String, taskId: String, parentSubtaskId: String?, achieve: Int) {
        LogUtil.logWithCrashlytics(TAG, "upload projectId: $projectId taskId: $taskId subtaskId: $parentSubtaskId achieve: $achieve")
        val currentUser = FirebaseAuth.getInstance().currentUser
        // A signed-out call throws before any write.
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        var targetRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
        // With a subtask id, the entry goes under that subtask only, not also under the task.
        if (parentSubtaskId != null) {
            targetRef = targetRef.collection("sub_tasks").document(parentSubtaskId)
        }
        // The entry holds just achieve and updateDate.
        val model = LogProgressTaskModel().apply {
            this.achieve = achieve
            updateDate = Date()
        }
        targetRef.collection("logs_progress")
            .document(DateUtil.getSimpleDate("_"))
            .set(model)
            .addOnFailureListener { e -> LogUtil.logWithCrashlyticsError(TAG, "upload failed", e) }
    }

    companion object {
        const val TAG = "LogProgressTaskRemoteRepository"
    }
}
