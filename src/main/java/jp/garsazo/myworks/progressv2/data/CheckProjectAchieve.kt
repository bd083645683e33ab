package jp.garsazo.myworks.progressv2.data

import android.util.Log
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.QuerySnapshot
import jp.garsazo.myworks.progressv2.model.Relation
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import jp.garsazo.myworks.progressv2.model.TaskModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

/**
 * Reports whether every task and subtask has a matching relation. The callback receives false on
 * the first mismatch, or true otherwise. If a Firestore read fails, await throws and the callback
 * is never called.
 */
internal suspend fun ProjectRepository.checkProjectAchieve(
    tasksCollection: CollectionReference,
    relationsCollection: CollectionReference,
    callback: FirestoreApi.CheckingAchievementCallback
) {
    var isTaskUnmatched = false
    var isSubTaskUnmatched = false
    var isTaskSizeUnmatched = false
    var isSubTaskSizeUnmatched = false
    var subtaskSize = 0
    var subtaskRelationSize = 0
    var taskRelationSize = 0
    val taskList: MutableList<TaskModel> = mutableListOf()
    val relationsMap: MutableMap<String, Relation> = mutableMapOf()

    // Tasks を取得
    val tasks: QuerySnapshot = withContext(Dispatchers.IO) {
        tasksCollection
            .get()
            .await()
    }
    val relations: QuerySnapshot = withContext(Dispatchers.IO) { relationsCollection.get().await() }
    for (document in tasks) {
        val task = document.toObject(TaskModel::class.java)
        task.id = document.id
        taskList.add(task)
    }

    // Relations を取得
    for (document in relations) {
        val relation: Relation = document.toObject(Relation::class.java)
        Log.d(TAG, "checkProjectAchieve relation.id: ${document.id}")
        relationsMap[document.id] = relation
        // Relation document ids carry a "t_" prefix for tasks and "s_" for subtasks. Ids with any
        // other prefix are stored in the map but counted in neither total.
        if (document.id.startsWith("t_")) taskRelationSize++
        if (document.id.startsWith("s_")) subtaskRelationSize++
    }

    // Tasks と Relations のサイズが一致しているか
    isTaskSizeUnmatched = taskList.size != taskRelationSize
    Log.d(
        TAG,
        "checkProjectAchieve isTaskSizeUnmatched: $isTaskSizeUnmatched (taskList.size: ${taskList.size} taskRelationSize: $taskRelationSize)"
    )
    // A count mismatch ends the check before any sub_tasks reads. For example, 3 tasks against 2
    // "t_" relations gives false at once.
    if (isTaskSizeUnmatched) {
        callback.onCheckingAchieveResult(achieved = false)
        return
    }

    taskLoop@ for (task: TaskModel in taskList) {
        val taskId: String? = task.id
        if (taskId != null) {
            Log.d(TAG, "checkProjectAchieve taskId: $taskId")
            isTaskUnmatched = !relationsMap.containsKey("t_$taskId")
            if (isTaskUnmatched) break

            // サブタスク取得
            val subtasks: QuerySnapshot = withContext(Dispatchers.IO) {
                tasksCollection
                    .document(taskId)
                    .collection("sub_tasks")
                    .get()
                    .await()
            }
            Log.d(TAG, "checkProjectAchieve subtasks: $subtasks")
            for (document in subtasks) {
                val subtask: SubTaskModel = document.toObject(SubTaskModel::class.java)
                subtask.id = document.id
                Log.d(TAG, "checkProjectAchieve subtaskModel.id: ${subtask.id}")
                val subtaskId: String? = subtask.id
                if (subtaskId != null) {
                    Log.d(TAG, "checkProjectAchieve subtaskId: $subtaskId")
                    isSubTaskUnmatched = !relationsMap.containsKey("s_$subtaskId")
                    Log.d(
                        TAG,
                        "checkProjectAchieve このサブタスクは relations にあるか: $isSubTaskUnmatched"
                    )
                    // The labelled break leaves both loops at once. This stops any further subtask
                    // reads, and subtaskSize is left holding only a partial count.
                    if (isSubTaskUnmatched) break@taskLoop
                    // 親の relation または children が無い場合も不一致とみなす
                    isSubTaskUnmatched = !(
                            relationsMap[subtask.parent]?.children?.contains(subtaskId)
                                ?: false
                            )
                    Log.d(
                        TAG,
                        "checkProjectAchieve このサブタスクは parent の relations の children にいるかあるか: $isSubTaskUnmatched"
                    )
                    if (isSubTaskUnmatched) break@taskLoop
                }
            }
            // Every subtask document is counted here, including those whose id was null and so
            // were not checked above.
            subtaskSize += subtasks.size()
        }
    }

    isSubTaskSizeUnmatched = subtaskSize != subtaskRelationSize
    Log.d(TAG, "checkProjectAchieve isTaskUnmatched: $isTaskUnmatched")
    Log.d(TAG, "checkProjectAchieve isSubTaskUnmatched: $isSubTaskUnmatched")
    Log.d(
        TAG,
        "checkProjectAchieve isSubTaskSizeUnMatched: $isSubTaskSizeUnmatched (subtaskSize: $subtaskSize subtaskRelationSize: $subtaskRelationSize)"
    )

    if (isTaskUnmatched || isSubTaskUnmatched) {
        callback.onCheckingAchieveResult(achieved = false)
        return
    }

    callback.onCheckingAchieveResult(achieved = true)
}
