package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.tasks.await

/**
 * Loads the relation document of the sub task being copied.
 */
class FamilyDataFetch(private val copySubTask: CopySubTask2){
    suspend fun fetch(): DocumentSnapshot {
        return copySubTask.relations.document("s_${copySubTask.itemId}").get().await()
    }
}
