package jp.garsazo.myworks.progressv2.data

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import jp.garsazo.myworks.progressv2.model.Parent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Deletes the sub task at the end of collectionPaths together with its direct children, and
 * unlinks it from its parent chain.
 */
class DeleteSubTaskRoutine(
    internal val repository: SubTaskRepository,
    private val parents: CollectionReference,
    private val collectionPaths: ArrayList<String>,
    private val taskDoc: DocumentReference,
    private val relations: CollectionReference,
    private val subTaskId: String,
    private val updateDate: Date,
    private val taskProjectDoc: DocumentReference,
    internal val callback: FirestoreApi.Callback,
) {
    // Batches whose commit has succeeded; success is reported when all of them have.
    internal var committed = 0

    private suspend fun familyData(): DocumentSnapshot? =
        parents.document("s_${collectionPaths.last()}").get().await()

    /**
     * collectionPaths runs from the task id to the deleted sub task id, so it needs at least two
     * entries for the parent lookup below to hold.
     */
    suspend fun run() {
        // Starts from one fresh batch and resets copyWriteIndex, so writes left from an earlier
        // run are never committed with this one.
        repository.writeBatchArray.clear()
        repository.writeBatchArray.add(repository._db.batch())
        repository.copyWriteIndex = 0

        val parentSnapshot = withContext(Dispatchers.IO) {
            familyData()
        }

        if (parentSnapshot != null && parentSnapshot.exists()) {

            val parent = parentSnapshot.toObject(Parent::class.java)

            val children = parent?.children ?: listOf<String>()

            // Only direct children listed in the parent document are removed, and grandchildren
            // are not walked.
            children.forEach { childId ->

                repository.updateDeleteBatch(
                    firestore = repository._db,
                    reference = taskDoc.collection("sub_tasks").document(childId)
                )

                repository.updateDeleteBatch(
                    firestore = repository._db,
                    reference = relations.document("s_${childId}")
                )

                repository.updateDeleteBatch(
                    firestore = repository._db,
                    reference = parents.document("s_${childId}")
                )

                // Removes the child id from every ancestor's children list, task first, skipping
                // the deleted sub task whose parent document is deleted anyway.
                collectionPaths.forEachIndexed { index, id ->

                    // The first path element is the task, the others are sub tasks
                    val prefix = if (index == 0) "t_" else "s_"

                    if (index != collectionPaths.lastIndex) {

                        val map = HashMap<String, Any>()
                        map["children"] = FieldValue.arrayRemove(childId)

                        repository.updateBatch(
                            firestore =  repository._db,
                            reference = parents.document("${prefix}${id}"),
                            value = map
                        )
                    }
                }
            }
        }

        // These three deletes go straight to Firestore outside the batches and are not awaited.
        taskDoc.collection("sub_tasks").document(collectionPaths.last()).delete()
        relations.document("s_${collectionPaths.last()}").delete()
        parents.document("s_${collectionPaths.last()}").delete()

        // The direct parent is the task when the path has two entries, for example [task, sub]
        // gives "t_task", and otherwise it is the sub task just before the last one.
        val id = if (collectionPaths.size == 2) "t_${collectionPaths[0]}" else "s_${collectionPaths[collectionPaths.lastIndex - 1]}"

        val mapUpdate = HashMap<String, Any?>()
        mapUpdate["children"] = FieldValue.arrayRemove(subTaskId)

        repository.updateBatch(
            firestore = repository._db,
            reference = relations.document(id),
            value = mapUpdate
        )

        repository.updateBatch(
            firestore = repository._db,
            reference = parents.document(id),
            value = mapUpdate
        )

        // Index 0 keeps taskDoc, and later indexes point at the ancestor sub task documents. The
        // deleted sub task itself is skipped.
        var parentDocumentRef = taskDoc

        collectionPaths.forEachIndexed { index, ancestorId ->

            if (index != collectionPaths.lastIndex) {

                if (index > 0) {
                    parentDocumentRef = taskDoc.collection("sub_tasks").document(ancestorId)
                }

                repository.updateBatch(
                    firestore = repository._db,
                    reference = parentDocumentRef,
                    field = "updateDate",
                    value = updateDate
                )
                repository.updateBatch(
                    firestore = repository._db,
                    reference = parentDocumentRef,
                    field = "achieveUpdateDate",
                    value = updateDate
                )
            }
        }

        repository.updateBatch(
            firestore = repository._db,
            reference = taskProjectDoc,
            field = "updateDate",
            value = updateDate
        )

        repository.updateBatch(
            firestore = repository._db,
            reference = taskProjectDoc,
            field = "achieveUpdateDate",
            value = updateDate
        )

        // Each batch commits on its own, so a failure in one does not roll back the others.
        repository.writeBatchArray.forEach { writeBatch ->
            writeBatch.commit()
                .addOnSuccessListener(DeleteSubTaskSuccessListener(this))
                .addOnFailureListener(DeleteSubTaskFailureListener(this))
        }
    }
}
