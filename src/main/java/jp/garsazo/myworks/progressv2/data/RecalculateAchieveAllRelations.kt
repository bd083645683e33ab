package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

class RecalculateAchieveAllRelations(
    private val relations: CollectionReference
) {
    /**
     * Returns every relations document, with no filter.
     */
    suspend fun run():
            QuerySnapshot? {
        return relations.get().await()
    }
}
