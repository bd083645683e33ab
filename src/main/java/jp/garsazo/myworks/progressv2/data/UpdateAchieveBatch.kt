package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.WriteBatch
import java.util.Date

/**
 * Queues one atomic write that sets the same achieve value on the task, on its relation doc
 * "t_<taskId>", and stamps the project's update dates.
 */
internal class UpdateAchieveBatch (
    private val projectDoc: DocumentReference,
    private val taskId: String,
    private val achieve: Int,
    private val today: Date,
    private val callback: FirestoreApi.Callback
): WriteBatch.Function {
    override fun apply(batch: WriteBatch) {
        val taskDoc = projectDoc.collection("tasks").document(taskId)
        val relationDoc = projectDoc.collection("relations").document("t_$taskId")

        // タスクの達成度更新
        batch.update(taskDoc, "achieve", achieve)
        batch.update(taskDoc, "updateDate", today)

        // リレーションの達成度更新
        batch.update(relationDoc, "achieve", achieve)

        // プロジェクトの更新日時・達成度更新日時を更新
        batch.update(projectDoc, "updateDate", today)
        batch.update(projectDoc, "achieveUpdateDate", today)

        // Runs while the batch is still being built, before commit, so success here means queued,
        // not written.
        callback.onSuccess()
    }

}
