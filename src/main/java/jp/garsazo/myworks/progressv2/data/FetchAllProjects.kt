package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await

/**
 * Suspends until the collection read completes; failures surface as exceptions from await.
 */
suspend fun fetchAllProjects(projects: CollectionReference): QuerySnapshot =
  projects.get().await()
