package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import kotlinx.coroutines.tasks.await

/**
 * Load family data
 */
internal suspend fun loadFamilyData(
    projectsRef: CollectionReference,
    originalProjectId: String,
    originalTaskId: String
) = projectsRef
    .document(originalProjectId)
    .collection("relations")
    .document("t_$originalTaskId")
    .get()
    .await()
