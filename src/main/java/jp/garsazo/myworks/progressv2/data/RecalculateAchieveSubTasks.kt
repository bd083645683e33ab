package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

class RecalculateAchieveSubTasks(
    private val tasks: CollectionReference,
    private val taskId: String
) {
    /**
     * Reads the sub_tasks under one task; taskId must name a document in tasks.
     */
    suspend fun run():
            QuerySnapshot? {
        return tasks
            .document(taskId)
            .collection("sub_tasks")
            .get()
            .await()
    }
}
