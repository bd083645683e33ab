package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import jp.garsazo.myworks.progressv2.model.Parent
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Copies one sub task into a fresh document, links it under parentTask and its ancestors, copies
 * any child levels, then stamps update dates up the chain and on the project.
 */
internal class CopySubTaskWork(val repository: SubTaskRepository, val subtasks: CollectionReference, val item: SubTaskModel, val relations: CollectionReference, val parentTask: String, val prefix: String, val parents: CollectionReference, val collectionPaths: ArrayList<String>, val itemId: String, val today: Date, val taskDoc: DocumentReference, val projectDoc: DocumentReference, val callback: FirestoreApi.Callback) {
    // Batches whose commit has succeeded; success is reported when all of them have.
    var committed = 0

    suspend fun invoke() {
        // Batches are shared on the repository, so state left by an earlier copy is reset before
        // any write is queued.
        repository.writeBatchArray.clear()
        repository.writeBatchArray.add(repository._db.batch())
        repository.copyWriteIndex = 0
        val newSubtaskRef = subtasks.document()
        repository.updateSetBatch(repository._db, newSubtaskRef, item)

        //リレーション新規作成
        val relation = Relation()
        relation.id = newSubtaskRef.id
        relation.achieve = 0
        relation.parent = parentTask
        relation.children = null
        repository.updateSetBatch(repository._db, relations.document("s_"+ newSubtaskRef.id), relation)

        //親（タスク）のchildrenに追加
        repository.updateBatch(repository._db, relations.document(prefix + parentTask), "children", FieldValue.arrayUnion(newSubtaskRef.id))

        //コピー元に子階層が存在すればcollectionPathsに追加→repository.copyChildren
        val parent = Parent()
        parent.children = null
        repository.updateSetBatch(repository._db, parents.document("s_"+ newSubtaskRef.id), parent)
        for ((index, parentId) in collectionPaths.withIndex()) {
            // The last path entry is skipped; only its ancestors get the new id added to their
            // children.
            if (index != collectionPaths.lastIndex) {
                // s_だけタスクの場合はt_
                val parentPrefix =
                    if (index == 0) "t_"
                    else "s_"
                repository.updateBatch(repository._db, parents.document(parentPrefix + parentId), "children", FieldValue.arrayUnion(newSubtaskRef.id))
            }
        }
        val familyData = withContext(Dispatchers.IO) { copySubTaskFamilyData(this@CopySubTaskWork) }
        if (familyData != null) {
            val familyRelation = familyData.toObject(Relation::class.java)
            val children = familyRelation?.children ?: listOf()

            if (children.isNotEmpty()) {
                // Appended only when children exist, so the stamping loop below then also reaches
                // the copied sub task.
                collectionPaths.add(newSubtaskRef.id)

                // 子階層のコピー
                repository.copyChildren(repository._db, relations, relations, parents, subtasks, subtasks, collectionPaths, children, today)
            }
        }
        // 新規で追加されたパスを映す
        var parentDocumentRef: DocumentReference = taskDoc
        for ((index, parentId) in collectionPaths.withIndex()) {
            Log.d(repository.TAG, "copySubTask: index $index /lastIndex ${collectionPaths.lastIndex} parentId: $parentId")
            if (index != collectionPaths.lastIndex) {
                // Index 0 stamps the task document; deeper entries stamp their sub_tasks document
                // under it.
                parentDocumentRef =
                    if (index == 0) taskDoc
                    else taskDoc.collection("sub_tasks").document(parentId)

                Log.d(repository.TAG, "copySubTask: parentPath $parentDocumentRef")
                repository.updateBatch(repository._db, parentDocumentRef, "updateDate", today)
                repository.updateBatch(repository._db, parentDocumentRef, "achieveUpdateDate", today)
            }
        }
        repository.updateBatch(repository._db, projectDoc, "updateDate", today)
        repository.updateBatch(repository._db, projectDoc, "achieveUpdateDate", today)

        for (writeBatch in repository.writeBatchArray) {
            // Commits run without waiting for each other.
            writeBatch.commit()
                    .addOnSuccessListener(CopySubTaskSuccessListener(this))
                    .addOnFailureListener(CopySubTaskFailureListener(this))
        }
    }
}
