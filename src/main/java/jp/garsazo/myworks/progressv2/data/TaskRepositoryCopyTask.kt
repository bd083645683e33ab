package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import jp.garsazo.myworks.progressv2.model.TaskModel
import java.util.Date

/**
 * Copy task body
 */
internal suspend fun TaskRepository.copyTaskBody(
    subtaskRepository: SubTaskRepository,
    tasksRef: CollectionReference,
    copiedTask: TaskModel,
    projectsRef: CollectionReference,
    originalProjectId: String,
    originalTaskId: String,
    now: Date,
    projectRef: DocumentReference,
    callback: FirestoreApi.Callback
) {
    val batch = _db.batch()
    // writeBatchArray is shared with subtaskRepository, so it is cleared first to keep batches
    // from an earlier operation out of this commit.
    subtaskRepository.writeBatchArray.clear()
    subtaskRepository.writeBatchArray.add(batch)

    subtaskRepository.copyWriteIndex = 0
    val taskRef = tasksRef.document()
    batch.set(taskRef, copiedTask)

    // the copy goes into the same project as the original
    copyTaskTransaction(
        _db, batch, projectsRef, subtaskRepository,
        originalProjectId, originalProjectId, originalTaskId, taskRef.id, now
    )
    projectRef.update("updateDate", now)
    projectRef.update("achieveUpdateDate", now)
    // Batches commit separately; success is reported once every batch has committed, and each
    // failing batch reports failure.
    var committed = 0
    subtaskRepository.writeBatchArray.forEach { batch ->
        batch.commit()
            .addOnSuccessListener {
                if (++committed == subtaskRepository.writeBatchArray.size) {
                    Log.d(TAG, "copyTask::Success")
                    callback.onSuccess()
                }
            }
            .addOnFailureListener {
                Log.e(TAG, "copyTask::Failed: ${it.message}")
                Crashlytics.log("copyTask failed")
                Crashlytics.logException(it)
                callback.onFailure()
            }
    }
}
