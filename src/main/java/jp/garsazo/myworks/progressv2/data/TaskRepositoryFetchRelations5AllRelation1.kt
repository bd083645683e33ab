package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.tasks.await

internal class TaskRepositoryFetchRelations5AllRelation1(private val fetchRelations5: TaskRepositoryFetchRelations5) {
    /**
     * Reads every relation document, not just those linked to this task.
     */
    suspend operator fun invoke(): QuerySnapshot? {
        return fetchRelations5.relations.get().await()
    }
}
