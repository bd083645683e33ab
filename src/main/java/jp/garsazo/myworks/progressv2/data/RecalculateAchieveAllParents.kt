package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

class RecalculateAchieveAllParents(
    private val parents: CollectionReference,
) {
    /**
     * Returns every parents document, with no filter.
     */
    suspend fun run():
            QuerySnapshot? {
        return parents.get().await()
    }
}
