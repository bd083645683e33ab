package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.model.RelationModel
import jp.garsazo.myworks.progressv2.utility.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Walks every project's root relations and gives each direct subtask no parentPath, depth 1 and no
 * parent. Its descendants are handed to repository.digChildren from depth 2. The user's dbVersion
 * is then set to 4.
 */
class MigrateAddParentPathAndDepthToSubtask(
    private var repository: ProjectRemoteRepository,
    private var callback: FirestoreApi.CallbackWithProgress,
    private var userDoc: DocumentReference,
    private var isNetworkActive: Boolean,
    private var projects: CollectionReference,
    private var userId: String,
) {

    suspend operator fun invoke() {
        // Resets the shared batch list so that all writes queued below, including those from
        // digChildren, start in a fresh first batch.
        repository.batchWriteIndex = 0
        repository.writeBatchArray.clear()
        repository.writeBatchArray.add(repository._db.batch())

        val allProjects = withContext(Dispatchers.IO) {
            projects.get().await()
        }
        LogUtil.logWithCrashlytics(repository.TAG, "migrateAddParentPathAndDepthToSubtask allProjects: ${allProjects.size()}")
        // Progress counts projects, reported 1-based, so the last project reports the whole size.
        callback.onWholeSize(allProjects.size())
        allProjects.forEachIndexed { projectIndex, projectSnap ->
            callback.onProgress(projectIndex + 1)
            callback.onDetail("Checking tasks…")
            val tasks = withContext(Dispatchers.IO) {
                projects.document(projectSnap.id)
                    .collection("relations")
                    .whereEqualTo("parent", null)
                    .get().await()
            }
            // Projects whose query finds no root relations are skipped, but progress is still
            // reported for them.
            if (tasks != null && !tasks.isEmpty) {
                tasks.forEachIndexed { taskIndex, task ->
                    callback.onDetail(
                        "Tasks, ${taskIndex + 1} / ${tasks.size()}"
                    )
                    val relation = task.toObject(RelationModel::class.java)
                    relation.children?.let { subtasks ->
                        subtasks.forEachIndexed { subtaskIndex, subtaskId ->
                            callback.onDetail(
                                "Tasks, ${taskIndex + 1} / ${tasks.size()} "
                                        + "\nSubtasks, ${subtaskIndex + 1} / ${subtasks.size}"
                            )
                            // Without a relation id the subtask path cannot be built, so its
                            // subtasks are left unmigrated.
                            relation.id?.let {
                                val subtaskRef =
                                    projects.document(projectSnap.id).collection("tasks")
                                        .document(it)
                                        .collection("sub_tasks").document(subtaskId)
                                val map = mapOf(
                                    "parentPath" to null,
                                    "depth" to 1,
                                    "parent" to null
                                )
                                // Merging keeps the subtask's other fields and sets only these
                                // three.
                                repository.updateSetBatchWithMerge(repository._db, subtaskRef, map)

                                // A root subtask has no ancestors, so digChildren starts from an
                                // empty list.
                                val ancestors = ArrayList<String>()
                                val relationsRef =
                                    projects.document(projectSnap.id)
                                        .collection("relations")
                                // Children of a root subtask start at depth 2
                                repository.digChildren(
                                    parentId = subtaskId,
                                    depth = 2,
                                    path = ancestors,
                                    relationRef = relationsRef,
                                    subtaskRef = projects.document(projectSnap.id).collection("tasks")
                                        .document(it)
                                        .collection("sub_tasks"),
                                    callback = callback,
                                    taskIndex = taskIndex,
                                    taskSize = tasks.size(),
                                    subtaskIndex = subtaskIndex,
                                    subtaskSize = subtasks.size
                                )
                            }
                        }
                    }
                }
            }
        }
        // The version bump is queued after all subtask writes, so it lands in the last batch.
        repository.updateBatch(
            repository._db,
            userDoc,
            "dbVersion",
            4
        )

        var committed = 0
        repository.writeBatchArray.forEachIndexed { i, batch ->
            callback.onDetail(
                "Updating, $i / ${repository.writeBatchArray.size}"
            )
            batch.commit().addOnSuccessListener {
                // Completion is reported once every batch has committed, whatever order the
                // commit listeners fire in; offline it has been reported below already. Any batch
                // failure calls onFailure, possibly more than once.
                if (++committed == repository.writeBatchArray.size && isNetworkActive) {
                    //success
                    LogUtil.logWithCrashlytics(repository.TAG, "migrateAddParentPathAndDepthToSubtask: Success")
                    callback.onSuccess(0)
                }
            }.addOnFailureListener { e ->
                Log.e(repository.TAG, "migrateAddParentPathAndDepthToSubtask: ${e.message}")
                Crashlytics.setUserIdentifier(userId)
                Crashlytics.log("migrateAddParentPathAndDepthToSubtask failed: ${e.message}")
                Crashlytics.logException(e)
                callback.onFailure()
            }
        }

        // Offline, Firestore holds the commits locally and their listeners do not fire until it
        // syncs, so success is reported here instead.
        if (!isNetworkActive) {
            callback.onSuccess(0)
        }
    }

}
