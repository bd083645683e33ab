package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

class RecalculateAchieveAllTasks(
    private val tasks: CollectionReference
) {
    /**
     * Returns every tasks document, with no filter.
     */
    suspend fun run():
            QuerySnapshot? {
        return tasks.get().await()
    }
}
