package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot

import kotlinx.coroutines.tasks.await

/**
 * relationRefから、指定のparentIdの子を探す。
 */
internal suspend fun digChildrenChildRelationDoc(
    relationRef: CollectionReference,
    parentId: String
): DocumentSnapshot {

    // The relation document id is "s_" followed by the parent id, so an empty parentId reads the
    // document "s_".
    return relationRef.document("s_" + parentId).get().await()
}
