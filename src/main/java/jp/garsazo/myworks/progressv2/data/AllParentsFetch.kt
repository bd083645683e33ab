package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

/**
 * Reads every document in the parents collection in one query.
 */
class AllParentsFetch(private val parents: CollectionReference) {

    suspend fun run() : QuerySnapshot = parents.get().await()
}
