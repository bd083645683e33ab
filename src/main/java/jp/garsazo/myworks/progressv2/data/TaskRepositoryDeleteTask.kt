package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Delete task with its subtasks and relations
 */
internal suspend fun TaskRepository.deleteTaskBody(
    subtaskRepository: SubTaskRepository,
    subTasksRef: CollectionReference,
    relationsRef: CollectionReference,
    parentsRef: CollectionReference,
    taskRef: DocumentReference,
    taskId: String,
    projectRef: DocumentReference,
    now: Date,
    callback: FirestoreApi.Callback
) {
    // The shared batch list is cleared and seeded with one batch, so this delete commits nothing
    // left from an earlier operation.
    subtaskRepository.writeBatchArray.clear()
    subtaskRepository.writeBatchArray.add(_db.batch())

    subtaskRepository.copyWriteIndex = 0
    // All subtasks are fetched and awaited on the IO dispatcher before any delete is queued.
    val subTasks = withContext(Dispatchers.IO) {
        subTasksRef.get().await()
    }
    if (null != subTasks && !subTasks.isEmpty) {
        for (subTask in subTasks) {
            subtaskRepository.updateDeleteBatch(_db, subTask.reference)

            // Related documents are keyed "s_" plus the subtask ID, unlike the task's own "t_"
            // keys, so both kinds share one collection.
            subtaskRepository.updateDeleteBatch(
                _db,
                relationsRef.document("s_" + subTask.id)
            )
            subtaskRepository.updateDeleteBatch(
                _db,
                parentsRef.document("s_" + subTask.id)
            )
        }
    }
    subtaskRepository.updateDeleteBatch(_db, taskRef)
    subtaskRepository.updateDeleteBatch(_db, relationsRef.document("t_" + taskId))

    subtaskRepository.updateDeleteBatch(_db, parentsRef.document("t_" + taskId))

    projectRef.update("updateDate", now)
    projectRef.update("achieveUpdateDate", now)

    // Success is reported once every batch has committed; each failing batch reports failure.
    var committed = 0
    subtaskRepository.writeBatchArray.forEach { batch ->
        batch.commit()
            .addOnSuccessListener {
                if (++committed == subtaskRepository.writeBatchArray.size) {
                    Log.d(TAG, "deleteTask::Success")
                    callback.onSuccess()
                }
            }
            .addOnFailureListener {
                Log.e(TAG, "deleteTask::Failed: ${it.message}")
                Crashlytics.log("deleteTask failed")
                Crashlytics.logException(it)
                callback.onFailure()
            }
    }
}
