package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

/**
 * Reads every document in the relations collection in one query.
 */
class AllRelationFetch(private val relations: CollectionReference) {

    suspend fun run(): QuerySnapshot = relations.get().await()
}
