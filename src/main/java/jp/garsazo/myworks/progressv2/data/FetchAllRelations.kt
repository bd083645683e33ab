package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

/**
 * Suspends until the whole collection is read; a failed read is thrown from await rather than
 * returned.
 */
suspend fun fetchAllRelations(relations: CollectionReference): QuerySnapshot =
  relations.get().await()
