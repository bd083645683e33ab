package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import jp.garsazo.myworks.progressv2.model.Parent
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.model.TaskModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProjectRepository.recalculateAchieveBatches(
    tasks: CollectionReference,
    relations: CollectionReference,
    parents: CollectionReference,
    callback: FirestoreApi.Callback,
    userId: String,
    isNetworkActive: Boolean
) {
    // Batch state is reset before any writes are queued, so a previous run's batches are never
    // committed again by this one.
    batchWriteIndex = 0
    writeBatchArray.clear()
    writeBatchArray.add(_db.batch())

    val allTasks = withContext(Dispatchers.IO) {
        loadAllTasks()
    }

    val allRelations = withContext(Dispatchers.IO) {
        loadAllRelations()
    }

    val allParents = withContext(Dispatchers.IO) {
        loadAllParents()
    }

    val tmpRelations = linkedMapOf<String, Relation>()
    val tmpParents = linkedMapOf<String, Parent>()

    // back up and delete the existing relations and parents
    allRelations.forEach {
        if (it.exists()) {
            val id = it.id
            tmpRelations[id] = it.toObject(Relation::class.java)
            it.reference.delete()
        }
    }

    allParents.forEach {
        if (it.exists()) {
            val id = it.id
            tmpParents[id] = it.toObject(Parent::class.java)
            it.reference.delete()
        }
    }

    // rebuild relations and parents from all tasks
    allTasks.forEach {
        // Child lists are collected per task and reset for each task, so a parent tree only covers
        // that task and its subtasks.
        val childrenMap = linkedMapOf<String, ArrayList<String>>()
        val task = it.toObject(TaskModel::class.java)
        task.id = it.id

        val taskId = task.id
        if (taskId != null) {
            // relation of the task itself
            updateSetBatch(
                _db,
                relations.document("t_$taskId"),
                Relation().apply {
                    id = taskId
                    achieve = task.achieve
                    parent = null
                    children = null
                }
            )
            // Every node gets an entry, even with no children, so the "children" field below is
            // written as an empty list rather than left unset.
            if (!childrenMap.containsKey("t_$taskId")) {
                childrenMap["t_$taskId"] = arrayListOf()
            }

            // for subtasks which belong to this task
            withContext(Dispatchers.IO) {
                loadSubtasks(taskId)
            }.forEach { subtaskSnapshot ->
                val subtaskModel = subtaskSnapshot.toObject(SubTaskModel::class.java)
                subtaskModel.id = subtaskSnapshot.id

                val subtaskId = subtaskModel.id
                if (subtaskId != null) {
                    updateSetBatch(
                        _db,
                        relations.document("s_$subtaskId"),
                        Relation().apply {
                            id = subtaskModel.id
                            achieve = subtaskModel.achieve
                            // The first two characters of the stored parent key are dropped to get
                            // the bare id, e.g. "t_abc" becomes "abc"; the full prefixed key is
                            // still used in childrenMap.
                            parent = subtaskModel.parent?.substring(2)
                            children = null
                        }
                    )
                    if (!childrenMap.containsKey("s_$subtaskId")) {
                        childrenMap["s_$subtaskId"] = arrayListOf()
                    }
                    subtaskModel.parent?.let {
                        if (!childrenMap.containsKey(it)) {
                            childrenMap[it] = arrayListOf()
                        }
                        childrenMap[it]?.add(subtaskId)
                    }
                }
            }
            childrenMap.forEach { entry ->
                Log.d(TAG, "recalculateAchieve relations: ${entry.key} <-- ${entry.value}")
                // This update runs after the set for the same document has been queued, so the
                // relation exists by the time its children are written.
                updateBatch(_db, relations.document(entry.key), "children", entry.value)
            }

            // update parents
            val parentTree = createFamilyTree(childrenMap, taskId)
            parentTree.forEach { entry ->
                Log.d(TAG, "recalculateAchieve parents: ${entry.key} <-- ${entry.value}")
                updateSetBatch(
                    _db,
                    parents.document(entry.key),
                    Parent().apply {
                        children = entry.value
                    }
                )
            }
        }
    }

    // Each batch is committed separately; one batch failing does not stop the others from being
    // applied.
    writeBatchArray.forEachIndexed { index, writeBatch ->
        writeBatch.commit().addOnSuccessListener(RecalculateAchieveSuccessListener(index, this, tmpRelations, tmpParents))
            .addOnFailureListener(object : OnFailureListener{
                override fun onFailure(e: Exception) {
                    Log.e(TAG, "recalculateAchieve: ${e.message}")
                    Crashlytics.setUserIdentifier(userId)
                    Crashlytics.log("recalculateAchieve failed: ${e.message}")
                    Crashlytics.logException(e)
                    // rollback data
                    val batch = _db.batch()
                    tmpRelations.forEach {
                        batch.set(relations.document(it.key), it.value)
                    }
                    tmpParents.forEach {
                        batch.set(parents.document(it.key), it.value)
                    }
                    batch.commit()
                        .addOnCompleteListener(object : OnCompleteListener<Void> {
                            override fun onComplete(task: Task<Void>) {
                                // A canceled commit is reported by the canceled listener below.
                                if (!task.isCanceled) callback.onFailure()
                            }
                        })
                        .addOnCanceledListener(object : OnCanceledListener {
                            override fun onCanceled() {
                                callback.onFailure()
                            }
                        })

                    // When offline, the rollback commit may not complete, so failure is reported
                    // right away as well.
                    if (!isNetworkActive) {
                        callback.onFailure()
                    }
                }
            })
    }
    // When offline, commits stay pending, so success is reported without waiting for them; when
    // online, success is left to RecalculateAchieveSuccessListener.
    if (!isNetworkActive) {
        callback.onSuccess()
    }
}
