package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.WriteBatch
import java.util.Date
import jp.garsazo.myworks.progressv2.FirestoreManager
import jp.garsazo.myworks.progressv2.utility.LogUtil
import kotlinx.coroutines.tasks.await

/**
 * Remote attachment records: the attachments arrays on task and subtask documents
 * (users/{uid}/projects/{pid}/tasks/{tid}[/sub_tasks/{sid}]).
 */
class AttachmentRemoteRepository {
    private val db by lazy { FirestoreManager.db }

    /**
     * Empties the attachments of the task and of every subtask under it, stamping updateDate on
     * each document changed, in batches of up to 250. The reads are awaited, the commits are not;
     * a failed commit is logged. Without a signed-in user, or when a read fails, it throws.
     */
    suspend fun deleteAttachmentsForTask(projectId: String, taskId: String) {
        LogUtil.logWithCrashlytics(TAG, "deleteAttachmentsForTask projectId: $projectId taskId: $taskId")
        val currentUser = FirebaseAuth.getInstance().currentUser
        if (currentUser == null) {
            Log.e(TAG, "Not Sign in user")
            throw Exception("Not Sign in user")
        }
        val taskRef = db.collection("users")
            .document(currentUser.uid)
            .collection("projects")
            .document(projectId)
            .collection("tasks")
            .document(taskId)
        val documents = mutableListOf<DocumentSnapshot>()
        // Only the sub_tasks collection directly under the task is read.
        documents.add(taskRef.get().await())
        documents.addAll(taskRef.collection("sub_tasks").get().await().documents)

        // One timestamp is shared by every document changed in this call.
        val now = Date()
        var batch = db.batch()
        var count = 0
        // Missing documents are left alone, as are ones whose attachments are absent, not a list
        // or empty, so their updateDate is not bumped.
        documents.filter { it.exists() && (it.get("attachments") as? List<*>).orEmpty().isNotEmpty() }
            .forEach { snapshot ->
                batch.update(snapshot.reference, "attachments", emptyList<Any>(), "updateDate", now)
                // Each update is one write, well under Firestore's limit of 500 writes per batch.
                // 600 documents go as 250, 250 and 100.
                if (++count >= 250) {
                    commit(batch)
                    batch = db.batch()
                    count = 0
                }
            }
        // Skipped when nothing matched or the count ended on a multiple of 250, so no empty batch
        // is committed.
        if (count > 0) {
            commit(batch)
        }
    }

    private fun commit(batch: WriteBatch) {
        // Each batch commits on its own, and one failing does not undo the others.
        batch.commit()
            .addOnFailureListener { e -> LogUtil.logWithCrashlyticsError(TAG, "deleteAttachmentsForTask failed", e) }
    }

    companion object {
        const val TAG = "AttachmentRemoteRepository"
    }
}
