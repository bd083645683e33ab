package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.WriteBatch
import java.util.Date

class UpdateAchieveFunction(
    private val taskDoc: DocumentReference,
    private val subtaskId: String,
    private val achieve: Int,
    private val today: Date,
    private val projectDoc: DocumentReference,
    private val collectionPaths: ArrayList<String>,
    private val callback: FirestoreApi.Callback
) : WriteBatch.Function {
    /**
     * All updates join one batch, so they commit together or not at all.
     */
    override fun apply(batch: WriteBatch) {
        // Update target SubTask Achieve
        batch.update(taskDoc.collection("sub_tasks").document(subtaskId), "achieve", achieve)
        batch.update(taskDoc.collection("sub_tasks").document(subtaskId), "updateDate", today)
        // Update relation achieve
        batch.update(projectDoc.collection("relations").document("s_$subtaskId"),
            "achieve",
            achieve
        )

        // Update the dates of all parents
        var parentDocumentRef = taskDoc
        // collectionPaths[0] stands for taskDoc itself and the last entry is skipped; e.g. [a, b,
        // c] updates taskDoc and sub task b.
        for ((index, collectionPath) in collectionPaths.withIndex()) {
            if (index != collectionPaths.lastIndex) {
                if (index > 0) {
                    parentDocumentRef =
                        taskDoc.collection("sub_tasks").document(collectionPath)
                }
                batch.update(parentDocumentRef, "updateDate", today)
                batch.update(parentDocumentRef, "achieveUpdateDate", today)
            }
        }
        batch.update(projectDoc, "updateDate", today)
        batch.update(projectDoc, "achieveUpdateDate", today)

        // Called while building the batch, before any commit result is known.
        callback.onSuccess()
    }
}
