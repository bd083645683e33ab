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
        val ref = subtasks.document()
        repository.updateSetBatch(repository._db, ref, item)

        //リレーション新規作成
        val rm = Relation()
        rm.id = ref.id
        rm.achieve = 0
        rm.parent = parentTask
        rm.children = null
        repository.updateSetBatch(repository._db, relations.document("s_"+ ref.id), rm)

        //親（タスク）のchildrenに追加
        repository.updateBatch(repository._db, relations.document(prefix + parentTask), "children", FieldValue.arrayUnion(ref.id))

        //コピー元に子階層が存在すればcollectionPathsに追加→repository.copyChildren
        val pm = Parent()
        pm.children = null
        repository.updateSetBatch(repository._db, parents.document("s_"+ ref.id), pm)
        for ((index, parentId) in collectionPaths.withIndex()) {
            // The last path entry is skipped; only its ancestors get the new id added to their
            // children.
            if (index != collectionPaths.lastIndex) {
                // s_だけタスクの場合はt_
                val pre =
                    if (index == 0) "t_"
                    else "s_"
                repository.updateBatch(repository._db, parents.document(pre + parentId), "children", FieldValue.arrayUnion(ref.id))
            }
        }
        val task = withContext(Dispatchers.IO) { copySubTaskFamilyData(this@CopySubTaskWork) }
        if (task != null) {
            val rl = task.toObject(Relation::class.java)
            val children = rl?.children ?: listOf()

            if (children.isNotEmpty()) {
                // Appended only when children exist, so the stamping loop below then also reaches
                // the copied sub task.
                collectionPaths.add(ref.id)

                // 子階層のコピー
                repository.copyChildren(repository._db, relations, relations, parents, subtasks, subtasks, collectionPaths, children, today)
            }
        }
        // 新規で追加されたパスを映す
        var parentPath: DocumentReference = taskDoc
        for ((index, parentId) in collectionPaths.withIndex()) {
            Log.d(repository.TAG, "copySubTask: index $index /lastIndex ${collectionPaths.lastIndex} parentId: $parentId")
            if (index != collectionPaths.lastIndex) {
                // Index 0 stamps the task document; deeper entries stamp their sub_tasks document
                // under it.
                parentPath =
                    if (index == 0) taskDoc
                    else taskDoc.collection("sub_tasks").document(parentId)

                Log.d(repository.TAG, "copySubTask: parentPath $parentPath")
                repository.updateBatch(repository._db, parentPath, "updateDate", today)
                repository.updateBatch(repository._db, parentPath, "achieveUpdateDate", today)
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
