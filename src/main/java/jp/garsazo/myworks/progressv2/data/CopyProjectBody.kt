package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.firebase.firestore.CollectionReference
import java.util.Date
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.model.TaskModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

/**
 * Copies the root tasks of project projectId into a new project named projectName, queuing all
 * writes into batches held by subtaskRepository and committing them at the end.
 */
internal suspend fun copyProjectBody(
    repository: ProjectRepository,
    subtaskRepository: SubTaskRepository,
    projectName: String,
    today: Date,
    projects: CollectionReference,
    relations: CollectionReference,
    tasks: CollectionReference,
    taskRepository: TaskRepository,
    projectId: String,
    callback: FirestoreApi.Callback,
    isNetworkActive: Boolean
) {
    val batch = repository._db.batch()
    // The batch list and write index are shared state on subtaskRepository, so they are reset
    // before this copy starts filling them.
    subtaskRepository.writeBatchArray.clear()
    subtaskRepository.copyWriteIndex = 0

    val projectModel = ProjectModel().apply {
        name = projectName
        achieve = 0
        startDate = today
        createDate = today
        // The largest value, so the new project sorts after every existing one.
        sort = Int.MAX_VALUE
    }
    val newProjectDocument = projects.document()
    batch.set(newProjectDocument, projectModel)
    subtaskRepository.writeBatchArray.add(batch)
    val newProjectDoc = projects.document(newProjectDocument.id)

    // Only relations with a null parent are read; the tasks they point to are the root tasks that
    // get copied.
    val allRelations = withContext(Dispatchers.IO) { relations.whereEqualTo("parent", null).get().await() }

    allRelations?.let { rootRelations ->
        if (!rootRelations.isEmpty) {
            rootRelations.forEach { snapshot ->
                snapshot.toObject(Relation::class.java).id?.let { relationTaskId ->
                    val taskDoc = withContext(Dispatchers.IO) { tasks.document(relationTaskId).get().await() }
                    // Relations whose task document is missing are skipped.
                    if (taskDoc != null && taskDoc.exists()) {
                        val copyTask = taskDoc.toObject(TaskModel::class.java)

                        TaskModel().apply {
                            // Tasks without a name are not copied
                            copyTask?.name?.let {
                                name = it
                                achieve = 0
                                createDate = today
                                // The copy keeps the original's sort but restarts achieve at 0.
                                sort = copyTask.sort

                                val newTaskDocument = newProjectDoc.collection("tasks").document()
                                // Write
                                subtaskRepository.updateSetBatch(repository._db, newTaskDocument, this)
                                // Copy
                                taskRepository.copyTaskTransaction(
                                    db = repository._db,
                                    currentBatch = batch,
                                    projectCollection = projects,
                                    subtaskRepository = subtaskRepository,
                                    original = projectId,
                                    copy = newProjectDocument.id,
                                    originalTaskRef = relationTaskId,
                                    copyTaskRef = newTaskDocument.id,
                                    today = today
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Each batch commits on its own; success is reported only when the last batch succeeds, while
    // any failing batch reports failure, so failure may be reported more than once.
    subtaskRepository.writeBatchArray.forEachIndexed { index, writeBatch ->
        writeBatch.commit()
            .addOnSuccessListener {
                if (index == subtaskRepository.writeBatchArray.lastIndex) {
                    Log.d(repository.TAG, "CopyProject::Success")
                    callback.onSuccess()
                }
            }
            .addOnFailureListener {
                // エラー
                Log.e(repository.TAG, "CopyProject::Failed: ${it.message}")
                Crashlytics.log("CopyProject failed")
                Crashlytics.logException(it)

                callback.onFailure()
            }
    }

    // Offline, commits only complete on reconnect, so success is reported right away.
    if (!isNetworkActive) {
        callback.onSuccess()
    }
}
