package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.tasks.await

internal class TaskRepositoryFetchRelations5AllParents1(private val fetchRelations5: TaskRepositoryFetchRelations5) {
    suspend operator fun invoke(): QuerySnapshot? {
        // Filters on the document id, so the snapshot holds at most the single parent of this
        // task.
        return fetchRelations5.parents.whereEqualTo(
            FieldPath.documentId(),
            "t_${fetchRelations5.taskModel.id}"
        ).get().await()
    }
}
