package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.QuerySnapshot
import jp.garsazo.myworks.progressv2.model.Parent
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.utility.Util
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

/**
 * Loads every relation document and the single parent entry "s_<id>", then recomputes this sub
 * task's achieve from its direct children's relations.
 */
suspend fun SubTaskRepository.fetchRelationsAndCalc(
    relations: CollectionReference,
    parents: CollectionReference,
    subTask: SubTaskModel,
    isForceCalcAchieve: Boolean,
    taskDoc: DocumentReference,
    start: Long
) {
    val relationDocuments: QuerySnapshot = withContext(Dispatchers.IO) {
        relations.get().await()
    }
    val parentDocuments: QuerySnapshot = withContext(Dispatchers.IO) {
        // Parent ids carry an "s_" prefix, so this matches at most one document.
        parents.whereEqualTo(FieldPath.documentId(), "s_${subTask.id}").get().await()
    }

    val relationMap = mutableMapOf<String, Relation>()
    val parentMap = mutableMapOf<String, Parent>()
    for (document in relationDocuments.documents) {
        if (!document.exists()) continue
        relationMap[document.id] = document.toObject(Relation::class.java)!!
    }
    for (document in parentDocuments.documents) {
        if (!document.exists()) continue
        parentMap[document.id] = document.toObject(Parent::class.java)!!
    }
    // 孫関係を取得
    val grandChildMap = mutableMapOf<String, Relation>()
    // Children are bare ids; relations are keyed "s_<id>", so each child maps to "s_$id".
    val children = parentMap["s_${subTask.id}"]?.children
    if (children != null) {
        for (id in children) {
            val grandChild = relationMap["s_$id"]
            if (grandChild != null) {
                // A relation without its own id is dropped, and grandChildMap is keyed by that id, not
                // the document key.
                grandChild.id?.also {
                    grandChildMap[it] = grandChild
                }
            }
        }
    }
    // With no parent entry or no children, grandChildMap stays empty and newAchieves is built from
    // nothing.
    subTask.newAchieves = subTask.convertToNewAchievesFromRelation(grandChildMap)

    subTask.id?.also { subTaskId ->
        val calcAchieve = Util.getTaskNewAchieve(
            subTask.achieve,
            subTaskId,
            subTask.newAchieves
        )
        Log.d(TAG, "fetchRelations: ${subTask.id} calcAchieve: $calcAchieve")
        subTask.achieve = calcAchieve
        // Only write back when forced or needed; otherwise finish without logging the time
        if (!isForceCalcAchieve && !subTask.isNeedCalcAchieve) return
        // Two separate updates: either can land without the other.
        taskDoc.collection("sub_tasks").document(subTaskId)
            .update("achieve", subTask.achieve)
        taskDoc.collection("sub_tasks").document(subTaskId)
            .update("achieveCalcDate", Calendar.getInstance().time)
    }

    val end = System.currentTimeMillis()
    Log.d(TAG, "fetchRelations: ${subTask.id}  TIME = ${end - start} ms")
}
