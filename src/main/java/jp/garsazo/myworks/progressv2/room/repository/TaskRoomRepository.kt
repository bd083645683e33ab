package jp.garsazo.myworks.progressv2.room.repository

import android.util.Log
import androidx.sqlite.db.SimpleSQLiteQuery
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.data.AttachmentRemoteRepository
import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.data.LogProgressTaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.model.AllTaskItem
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.room.dao.AttachmentDao
import jp.garsazo.myworks.progressv2.room.dao.LogProgressTaskDao
import jp.garsazo.myworks.progressv2.room.dao.SubtaskDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.room.table.TaskAchieveWithIndividual
import jp.garsazo.myworks.progressv2.room.table.TaskCalcOption
import jp.garsazo.myworks.progressv2.room.table.TaskCountWithDone
import jp.garsazo.myworks.progressv2.room.table.TaskDescription
import jp.garsazo.myworks.progressv2.room.table.TaskDueDate
import jp.garsazo.myworks.progressv2.room.table.TaskForReport
import jp.garsazo.myworks.progressv2.room.table.TaskHeader
import jp.garsazo.myworks.progressv2.room.table.TaskName
import jp.garsazo.myworks.progressv2.room.table.TaskSort
import jp.garsazo.myworks.progressv2.room.table.TaskStartDate
import jp.garsazo.myworks.progressv2.room.table.TaskTodaysSort
import jp.garsazo.myworks.progressv2.room.table.TaskWeight
import jp.garsazo.myworks.progressv2.room.table.TaskWithChildCount
import jp.garsazo.myworks.progressv2.utility.CalcUtil
import jp.garsazo.myworks.progressv2.utility.DateUtil
import jp.garsazo.myworks.progressv2.utility.LogUtil
import jp.garsazo.myworks.progressv2.utility.Util
import java.util.Calendar
import java.util.Date

class TaskRoomRepository private constructor(
    private val taskDao: TaskDao,
    private val subtaskDao: SubtaskDao,
    private val logProgressTaskDao: LogProgressTaskDao,
    private val attachmentDao: AttachmentDao
) {

    suspend fun getWholeTasks(): List<Task> = taskDao.getWholeTasks()

    suspend fun getTasksByProject(projectId: String): List<Task> =
        taskDao.getTasksByProject(projectId)

    /**
     * 単一タスクを ID で取得。
     */
    suspend fun getTaskById(taskId: String): Task? {
        return try {
            taskDao.getTask(taskId)
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getAllTask(projectId: String, nowOrder: Int, callback: FirestoreApi.GetRoomTasksCallback) {
        try {
            // LEFT JOINs keep tasks that have no subtasks, so they still appear with totalSubtasks
            // 0. COUNT(DISTINCT ...) keeps each subtask counted once even when the parent joins
            // add rows. The CASE has no ELSE, so an unfinished subtask yields NULL and is not
            // counted. A row with no subtask match has a NULL parentId, so it passes the last
            // condition.
            val baseQuery = "SELECT tasks.id as id, tasks.name as name, tasks.achieve as achieve, tasks.sort as sort, tasks.headerEmoji as headerEmoji, tasks.createDate as createDate, tasks.startDate as startDate, tasks.dueDate as dueDate, tasks.weight as weight, COUNT(DISTINCT subtasks.id) AS totalSubtasks, COUNT(DISTINCT CASE WHEN subtasks.achieve = 100 THEN subtasks.id END) AS completeSubtasks, milestones.name AS milestoneName FROM tasks tasks " +
                    "LEFT JOIN subtasks subtasks ON tasks.id = subtasks.taskId AND subtasks.deleted = 0 " +
                    "LEFT JOIN subtasks parentSubtask ON subtasks.parentId = parentSubtask.id " +
                    "LEFT JOIN tasks parentTask ON subtasks.parentId = parentTask.id " +
                    "LEFT JOIN milestones ON tasks.milestoneId = milestones.id AND milestones.deleted = 0 " +
                    "WHERE tasks.projectId = ? AND tasks.deleted = 0 " +
                    "AND (subtasks.parentId IS NULL OR (subtasks.parentId IS NOT NULL AND (parentSubtask.deleted = 0 OR parentTask.deleted = 0)))"
            
            val orderClause = "tasks.createDate DESC"
            
            // GROUP BY tasks.id folds the subtask rows back into one row per task, which the COUNT
            // columns depend on.
            val query = baseQuery + " GROUP BY tasks.id" + " ORDER BY " +
                    when (nowOrder) {
                        // nowOrder picks one of these fixed ORDER BY strings, so no caller text is
                        // ever put into the SQL. Only projectId is bound as a parameter.
                        1 -> {
                            "tasks.createDate DESC"
                        }
                        2 -> {
                            "tasks.createDate ASC"
                        }
                        3 -> {
                            "tasks.achieve ASC"
                        }
                        4 -> {
                            "tasks.dueDate ASC"
                        }
                        5 -> {
                            "tasks.sort ASC, tasks.createDate ASC"
                        }
                        else -> {
                            // Any nowOrder outside 1 to 5 sorts the same way as 1, newest first.
                            orderClause // default fallback
                        }
                    }
            Log.d(TAG, "getAllTask query: $query")
            // The single ? in baseQuery is bound to projectId. Adding another placeholder means
            // adding its value to this array in the same order.
            val tasks = taskDao.getAllTaskQuery(SimpleSQLiteQuery(query, arrayOf(projectId)))
            callback.onSuccess(tasks)
        } catch (e: Exception) {
            Log.e(TAG, "Error getAllTask", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    /**
     * マイルストーンに属するタスク一覧をサブタスク数付きで取得する。
     * サブタスク数は 1 クエリでまとめて取得する。
     */
    suspend fun getTasksByMilestoneWithChildCount(milestoneId: String, projectId: String): List<TaskWithChildCount> {
        // milestoneName is selected as a constant null so the rows keep the same shape as
        // getAllTask and can go through getAllTaskQuery. Binding order is milestoneId, then
        // projectId.
        val query = "SELECT tasks.id as id, tasks.name as name, tasks.achieve as achieve, tasks.sort as sort, tasks.headerEmoji as headerEmoji, tasks.createDate as createDate, tasks.startDate as startDate, tasks.dueDate as dueDate, tasks.weight as weight, COUNT(DISTINCT subtasks.id) AS totalSubtasks, COUNT(DISTINCT CASE WHEN subtasks.achieve = 100 THEN subtasks.id END) AS completeSubtasks, null AS milestoneName FROM tasks tasks " +
                "LEFT JOIN subtasks subtasks ON tasks.id = subtasks.taskId AND subtasks.deleted = 0 " +
                "WHERE tasks.milestoneId = ? AND tasks.projectId = ? AND tasks.deleted = 0 GROUP BY tasks.id " +
                "ORDER BY tasks.sort ASC, tasks.createDate ASC"
        return taskDao.getAllTaskQuery(SimpleSQLiteQuery(query, arrayOf(milestoneId, projectId)))
    }

    suspend fun getTask(projectId: String, taskId: String, isForceCalcAchieve: Boolean, logProgressTaskRemoteRepository: LogProgressTaskRemoteRepository, callback: FirestoreApi.GetRoomTaskCallback) {
        try {
            var task = taskDao.getTask(taskId)
            CalcUtil.calcTaskAchieve(
                projectId, task, taskDao, subtaskDao, logProgressTaskDao, logProgressTaskRemoteRepository, isForceCalcAchieve)
            callback.onSuccess(task)
        } catch (e: Exception) {
            Log.e(TAG, "Error getTask", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun addTaskFromImport(task: Task, taskRemoteRepository: TaskRemoteRepository) {
        LogUtil.logWithCrashlytics(TAG, "addTaskFromImport")
        try {
            taskDao.addTask(task)
            // If projectId is null, !! throws after the local insert. The row then stays in Room
            // without being uploaded, and the error is only logged.
            taskRemoteRepository.uploadNewTask(task.projectId!!, TaskModel().convertFromRoom(task))
        } catch (e: Exception) {
            Log.e(TAG, "Error addTaskFromImport", e)
            Crashlytics.logException(e)
        }
    }

    suspend fun addTask(projectId: String?, taskName: String, taskRemoteRepository: TaskRemoteRepository, callback: FirestoreApi.CallbackWithId) {
        LogUtil.logWithCrashlytics(TAG, "addTask")
        // A null projectId fails before anything is written locally or remotely.
        if (projectId == null) {
            callback.onFailure()
            return
        }
        try {
            // The task is written locally first and uploaded second. If the upload throws, the
            // local row stays and the callback still reports failure.
            val createDate = Calendar.getInstance().time
            val newTaskId = Util.getRandomString()
            val task = Task(newTaskId)
            task.projectId = projectId
            task.name = taskName
            task.achieve = 0
            task.createDate = createDate
            taskDao.addTaskConsideringMaxSort(task)
            taskRemoteRepository.uploadNewTask(projectId, TaskModel().convertFromRoom(task))
            // タスク作成ログを記録
            ActivityLogRoomRepository.instance()
                ?.logTaskCreated(projectId, newTaskId)
            callback.onSuccess(newTaskId)
        } catch (e: Exception) {
            Log.e(TAG, "Error add task", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    /**
     * 複数タスクを一括追加。ActivityLog は個別記録する。
     */
    suspend fun addTasks(
        projectId: String,
        taskNames: List<String>,
        taskRemoteRepository: TaskRemoteRepository,
        callback: FirestoreApi.CallbackWithIds
    ) {
        LogUtil.logWithCrashlytics(TAG, "addTasks count: ${taskNames.size}")
        try {
            // Every task in the batch shares one createDate.
            val createDate = Calendar.getInstance().time
            val tasks = ArrayList<Task>()
            val modelList = ArrayList<TaskModel>()
            val newTaskIds = ArrayList<String>()
            taskNames.forEach { taskName ->
                val newTaskId = Util.getRandomString()
                newTaskIds.add(newTaskId)
                val task = Task(newTaskId)
                task.projectId = projectId
                task.name = taskName
                task.achieve = 0
                task.createDate = createDate
                tasks.add(task)
            }
            // All rows are written locally in one call before the single remote upload. As in
            // addTask, they follow the project's current max sort in the input order: with max 4,
            // three names get sort 5, 6 and 7. A failure after this line leaves the local rows in
            // place and reports onFailure.
            taskDao.addTasksConsideringMaxSort(tasks)
            tasks.forEach { modelList.add(TaskModel().convertFromRoom(it)) }
            taskRemoteRepository.uploadNewTasks(projectId, modelList)
            // ActivityLog を個別記録
            newTaskIds.forEach {
                ActivityLogRoomRepository.instance()
                    ?.logTaskCreated(projectId, it)
            }
            callback.onSuccess(newTaskIds)
        } catch (e: Exception) {
            Log.e(TAG, "Error addTasks", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun updateSort(
        projectId: String,
        taskSorts: List<TaskSort>,
        taskRemoteRepository: TaskRemoteRepository,
        callback: FirestoreApi.Callback
    ) {
        try {
            // Local sort is updated before remote, so a remote failure leaves them different until
            // the next sort update.
            taskDao.updateSort(taskSorts)
            taskRemoteRepository.updateSort(projectId, taskSorts)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error updateSort", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun updateTodaysSort(
        projectId: String,
        todaysSort: TaskTodaysSort,
        taskRemoteRepository: TaskRemoteRepository,
        callback: FirestoreApi.Callback
    ) {
        try {
            taskDao.updateTodaysSort(todaysSort)
            taskRemoteRepository.updateTodaysSort(projectId, todaysSort)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error updateTodaysSort", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun updateSortIfNeeded(projectId: String, taskSorts: ArrayList<TaskSort>, taskRemoteRepository: TaskRemoteRepository) {
        try {
            // The normal case returns here. Only when some task in the project already holds
            // Int.MAX_VALUE, which copyTask writes, are the given sorts written again.
            val maxValue = taskDao.getSortMaxValue(projectId)
            if (maxValue < Int.MAX_VALUE) {
                return
            }
            // 以下すべての処理は、登録時に最大値を超えて登録されたデータを救うためのもの。
            // 通常時は何もしない。
            // 再登録する
            taskDao.updateSort(taskSorts)
            // Failures here are only logged. The caller gets no signal, and the local write may
            // already have happened.
            taskRemoteRepository.updateSort(projectId, taskSorts)
        } catch (e: Exception) {
            Log.e(TAG, "Error updateSortIfNeeded", e)
            Crashlytics.logException(e)
        }
    }

    suspend fun editTaskName(projectId: String, taskId: String, editedText: String, taskRemoteRepository: TaskRemoteRepository, callback: FirestoreApi.Callback) {
        try {
            // A missing name is passed to the rename log as an empty string.
            val oldName = taskDao.getTaskName(taskId) ?: ""
            val item = TaskName(taskId, editedText)
            taskDao.updateName(item)
            taskRemoteRepository.editTaskName(projectId, taskId, editedText)
            // タスク名変更ログを記録
            ActivityLogRoomRepository.instance()
                ?.logTaskRenamed(projectId, taskId, oldName)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error editTaskName", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun updateAchieve(projectId: String, taskId: String, progress: Int, individualAchieveValue: Int, taskRemoteRepository: TaskRemoteRepository, callback: FirestoreApi.Callback) {
        try {
            // 更新前の達成度を取得（ActivityLog の old 値用）
            val oldAchieve = taskDao.getTask(taskId).achieve
            // The current time goes into the update, so each call marks the achieve change as
            // happening now.
            val updateItem = TaskAchieveWithIndividual(taskId, progress, individualAchieveValue, Date())
            taskDao.updateAchieveWithIndividual(updateItem)
            // 変更値をプログレス履歴に登録する。
            try {
                // History is recorded against today's date with the time cleared, so updates on
                // the same day share one date key.
                logProgressTaskDao.insertUpdatesForTasks(taskId, DateUtil.getTodayWithNoTime(), progress, Date(), true)
            } catch (e: Exception) {
                LogUtil.logWithCrashlyticsError(TAG, "Error logging task achieve", e)
            }
            taskRemoteRepository.updateAchieve(projectId, taskId, progress, individualAchieveValue)
            // プログレス更新ログを記録（old/new 両方の値を渡す）
            ActivityLogRoomRepository.instance()
                ?.logProgressUpdate(projectId, taskId, null, oldAchieve, progress)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error updateAchieve", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun updateDate(projectId: String, taskId: String, whichDate: Int, date: Date, taskRemoteRepository: TaskRemoteRepository, callback: FirestoreApi.Callback) {
        try {
            // whichDate 1 sets the start date and 2 sets the due date. Any other value changes
            // nothing locally but is still passed to the remote update.
            when (whichDate) {
                1 -> {
                    val item = TaskStartDate(taskId, date)
                    taskDao.updateStartDate(item)
                }
                2 -> {
                    val item = TaskDueDate(taskId, date)
                    taskDao.updateDueDate(item)
                }
            }
            taskRemoteRepository.updateDate(projectId, taskId, whichDate, date)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error updateDate", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun editDescription(projectId: String, taskId: String, editedText: String, taskRemoteRepository: TaskRemoteRepository, callback: FirestoreApi.Callback) {
        try {
            val item = TaskDescription(taskId, editedText)
            taskDao.updateDescription(item)
            taskRemoteRepository.editDescription(projectId, taskId, editedText)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error editDescription", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun deleteTask(projectId: String, taskId: String, taskRemoteRepository: TaskRemoteRepository, callback: FirestoreApi.Callback) {
        try {
            // ActivityLog は削除前に記録
            ActivityLogRoomRepository.instance()
                ?.logTaskDeleted(projectId, taskId)
            // The task is removed before its subtasks. If the subtask delete throws, the task is
            // already gone and the callback gets onFailure.
            taskDao.deleteTask(taskId)
            subtaskDao.deleteSubtasks(projectId, taskId)
            taskRemoteRepository.deleteTask(projectId, taskId)
            // リモートの添付ファイルをクリーンアップ
            try {
                AttachmentRemoteRepository().deleteAttachmentsForTask(projectId, taskId)
            } catch (e: Exception) {
                Log.e(TAG, "deleteTask: failed to clean remote attachments for task $taskId", e)
            }
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error deleteTask", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun copyTask(taskId: String, taskRemoteRepository: TaskRemoteRepository, subtaskRemoteRepository: SubtaskRemoteRepository, callback: FirestoreApi.Callback, newProjectId: String? = null, sort: Int = Int.MAX_VALUE) {
        LogUtil.logWithCrashlytics(TAG, "copyTask::$taskId")
        try {
            // タスクとそのサブタスクを複製する
            val newDate = Date()
            val newTaskId = Util.getRandomString()
            Log.d(TAG, "copyTask newTaskId: $newTaskId")
            // The copy gets sort Int.MAX_VALUE (unless a project copy gives its position) so it
            // lands after every other task. This is the value updateSortIfNeeded looks for in order
            // to renumber.
            taskDao.copyThisTask(taskId, newTaskId, newDate, sort)
            // The steps must run in this order: first copy the subtasks directly under the task,
            // then fix the second depth to point at the new copies, and only then read and copy
            // the third depth and below.
            subtaskDao.copySubtaskToNewTask(taskId, newTaskId, newDate)
            subtaskDao.updateCopiedSubtasksSecondDepthForNewTask(newTaskId)
            // 3depth以上を取得
            val itemsOfThirdDepthOrMore = subtaskDao.getCopiedSubtaskThirdDepthOrMoreForNewTask(newTaskId)
            Log.d(TAG, "copyTask itemsOfThirdDepthOrMore: ${itemsOfThirdDepthOrMore.size}")
            subtaskDao.copySubtask(itemsOfThirdDepthOrMore, newTaskId, SubtaskDao.COPY_TYPE_TASK)
            // A project copy moves the new task and its subtasks into the new project.
            if (newProjectId != null) {
                subtaskDao.updateProjectId(taskDao.getProjectIdByTaskId(taskId)!!, newProjectId, newTaskId)
                taskDao.updateProjectId(newTaskId, newProjectId)
            }
            // Throws if the copy was not written, so nothing is uploaded in that case.
            val newTask = taskDao.getTask(newTaskId)
            val projectId = newTask.projectId
            // Without a projectId the task upload is skipped, but its subtasks are still uploaded
            // below.
            if (projectId != null) {
                val task = TaskModel().convertFromRoom(newTask)
                taskRemoteRepository.uploadNewTask(projectId, task)
            }
            val newSubtasks = subtaskDao.getCopiedSubtaskFromTask(newTaskId)
            subtaskRemoteRepository.uploadSubtasks(newSubtasks)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error copyTask", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun getAllTaskAndSubtask(targetAchieve: Int, sortOrder: Int, groupId: String?, limit: Int, offset: Int, callback: FirestoreApi.GetAllTaskAndSubtaskCallback) {
        try {
            // targetAchieve 2 keeps unfinished items, 3 keeps finished ones, and every other
            // value, including 4, keeps all. "1" is always true, so the AND chain below stays
            // valid SQL.
            var taskCondition = when(targetAchieve) {
                2 -> "tasks.achieve < 100"
                3 -> "tasks.achieve = 100"
                else -> "1"
            }
            var subtaskCondition = when(targetAchieve) {
                2 -> "subtasks.achieve < 100"
                3 -> "subtasks.achieve = 100"
                else -> "1"
            }
            // groupId is added twice because each half of the UNION has its own placeholder. The
            // task half comes first, matching the order of the ? marks in the query.
            val args = ArrayList<String>()
            if (groupId != null) {
                taskCondition += " AND projects.groupId = ?"
                subtaskCondition += " AND projects.groupId = ?"
                args.add(groupId)
                args.add(groupId)
            }
            // 4 selects only archived projects. Every other value selects only projects that are
            // not archived.
            if (targetAchieve == 4) {
                // アーカイブ済みのみを取得する
                taskCondition += " AND projects.archived = 1"
                subtaskCondition += " AND projects.archived = 1"
            } else {
                // アーカイブされていないもののみを取得する
                taskCondition += " AND projects.archived = 0"
                subtaskCondition += " AND projects.archived = 0"
            }
            // sortFlag is 1 when dueDate is NULL and 0 otherwise, so in the default order items
            // without a due date come last.
            val order = when (sortOrder) {
                1 -> "createDate DESC"
                2 -> "createDate ASC"
                3 -> "achieve ASC"
                6 -> "updateDate DESC"
                else -> "sortFlag, dueDate ASC"
            }
            // Both halves must list the same columns in the same order because SELECT * is
            // combined by position. UNION also removes rows that are identical in every column.
            // limit and offset are Ints, so only numbers go into the SQL text.
            val query =
                "SELECT * FROM (" +
                    "SELECT tasks.id as id, tasks.name as name, null as path, tasks.projectId as projectId, projects.name as projectName, projects.groupId as groupId, null as parentTaskId, null as parentTaskName, tasks.achieve as achieve, tasks.startDate as startDate, tasks.dueDate as dueDate, tasks.createDate as createDate, tasks.updateDate as updateDate, tasks.deleted as deleted, (tasks.dueDate IS NULL) AS sortFlag, projects.isSystem as isSystem, milestones.name as milestoneName, tasks.weight as weight FROM tasks " +
                            "INNER JOIN projects ON tasks.projectId = projects.id " +
                            "LEFT JOIN milestones ON tasks.milestoneId = milestones.id AND milestones.deleted = 0 " +
                    "WHERE tasks.deleted = 0 AND " +
                    "$taskCondition " +
                ") " +
                "UNION " +
                "SELECT * FROM (" +
                    "SELECT subtasks.id as id, subtasks.name as name, subtasks.parentSubtaskPath as path, subtasks.projectId as projectId, projects.name as projectName, projects.groupId as groupId, subtasks.taskId as parentTaskId, tasks.name as parentTaskName, subtasks.achieve as achieve, subtasks.startDate as startDate, subtasks.dueDate as dueDate, subtasks.createDate as createDate, subtasks.updateDate as updateDate, subtasks.deleted as deleted, (subtasks.dueDate IS NULL) AS sortFlag, projects.isSystem as isSystem, null as milestoneName, subtasks.weight as weight FROM subtasks " +
                            "INNER JOIN projects ON subtasks.projectId = projects.id " +
                            "INNER JOIN tasks ON subtasks.taskId = tasks.id " +
                    "WHERE subtasks.deleted = 0 AND " +
                    "$subtaskCondition " +
                ") " +
                "ORDER BY $order " +
                "LIMIT $limit OFFSET $offset"
            val results = taskDao.getAllTaskAndSubtaskQuery(SimpleSQLiteQuery(query, args.toTypedArray()))
            callback.onSuccess(results)
        } catch (e: Exception) {
            Log.e(TAG, "Error getAllTaskAndSubtask", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    // todaysSort, dueDate, createDate の順でソートして返している
    suspend fun getAllTaskAndSubtaskForTargetDate(groupId: String?, startOfToday: Long, endOfToday: Long, callback: FirestoreApi.GetAllTaskAndSubtaskCallback) {
        // 期限切れの未完了アイテムも含める
        try {
            // The date bounds are Longs written straight into the SQL; only groupId is bound,
            // twice, task half first.
            var taskCondition = "1"
            var subtaskCondition = "1"
            val args = ArrayList<String>()
            if (groupId != null) {
                taskCondition += " AND projects.groupId = ?"
                subtaskCondition += " AND projects.groupId = ?"
                args.add(groupId)
                args.add(groupId)
            }
            // An item is returned if it is due today, or if it is overdue and either still
            // unfinished or finished after the start of today. For example, an item due yesterday
            // and completed this morning still shows up, but one completed the day before does
            // not.
            val query =
                "SELECT * FROM (" +
                    "SELECT tasks.id as id, tasks.name as name, null as path, tasks.projectId as projectId, projects.name as projectName, projects.groupId as groupId, null as parentTaskId, null as parentTaskName, tasks.achieve as achieve, tasks.startDate as startDate, tasks.dueDate as dueDate, tasks.createDate as createDate, tasks.deleted as deleted, (tasks.dueDate IS NULL) AS sortFlag, tasks.todaysSort as todaysSort, projects.isSystem as isSystem, milestones.name as milestoneName, tasks.weight as weight FROM tasks " +
                            "INNER JOIN projects ON tasks.projectId = projects.id " +
                            "LEFT JOIN milestones ON tasks.milestoneId = milestones.id AND milestones.deleted = 0 " +
                    "WHERE tasks.deleted = 0 AND " +
                        "((tasks.dueDate < $startOfToday AND (tasks.achieve < 100 OR (tasks.achieve = 100 AND tasks.achieveUpdateDate > $startOfToday))) OR (tasks.dueDate <= $endOfToday AND tasks.dueDate >= $startOfToday)) AND $taskCondition " +
                ") " +
                "UNION " +
                "SELECT * FROM (" +
                    "SELECT subtasks.id as id, subtasks.name as name, subtasks.parentSubtaskPath as path, subtasks.projectId as projectId, projects.name as projectName, projects.groupId as groupId, subtasks.taskId as parentTaskId, tasks.name as parentTaskName, subtasks.achieve as achieve, subtasks.startDate as startDate, subtasks.dueDate as dueDate, subtasks.createDate as createDate, subtasks.deleted as deleted, (subtasks.dueDate IS NULL) AS sortFlag, subtasks.todaysSort as todaysSort, projects.isSystem as isSystem, null as milestoneName, subtasks.weight as weight FROM subtasks " +
                            "INNER JOIN projects ON subtasks.projectId = projects.id " +
                            "INNER JOIN tasks ON subtasks.taskId = tasks.id " +
                    "WHERE subtasks.deleted = 0 AND " +
                        "((subtasks.dueDate < $startOfToday AND (subtasks.achieve < 100 OR (subtasks.achieve = 100 AND subtasks.achieveUpdateDate > $startOfToday))) OR (subtasks.dueDate <= $endOfToday AND subtasks.dueDate >= $startOfToday)) AND $subtaskCondition " +
                ") " +
                "ORDER BY todaysSort ASC, dueDate ASC, createDate ASC"
            val results = taskDao.getAllTaskAndSubtaskQuery(SimpleSQLiteQuery(query, args.toTypedArray()))
            Log.d(TAG, "getAllTaskAndSubtaskForTargetDate: $results")
            callback.onSuccess(results)
        } catch (e: Exception) {
            Log.e(TAG, "Error getAllTaskAndSubtaskForTargetDate", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun getAllTaskAndSubtaskForDoneCount(
        projectId: String,
        callback: FirestoreApi.GetAllTaskAndSubtaskCountWithDoneCallback
    ) {
        try {
            // Each CTE is an aggregate with no GROUP BY, so each returns exactly one row even when
            // the project is empty. The constant onkey 1 joins those two rows, so result[0] always
            // exists. The two ? marks both take projectId.
            val query =
                "WITH " +
                        "t_task as (" +
                                "SELECT 1 as onkey, " +
                                "COUNT(id) as allCount, " +
                                "COUNT(CASE WHEN achieve = 100 THEN 1 END) as doneCount " +
                                "FROM tasks WHERE tasks.deleted = 0 AND " +
                                "tasks.projectId = ?" +
                        "), " +
                        "t_subtask as (" +
                                "SELECT 1 as onkey, " +
                                "  COUNT(id) as allCount, " +
                                "COUNT(CASE WHEN achieve = 100 THEN 1 END) as doneCount " +
                                " FROM subtasks WHERE subtasks.deleted = 0 AND " +
                                "subtasks.projectId = ?" +
                        ") " +
                "SELECT " +
                        "t_task.allCount + t_subtask.allCount as allCount, " +
                        "t_task.doneCount + t_subtask.doneCount as doneCount " +
                "FROM " +
                        "t_task " +
                "LEFT JOIN " +
                        "t_subtask " +
                "ON " +
                        "t_task.onkey = t_subtask.onkey"
            val result = taskDao.getAllTaskAndSubtaskForDoneCountQuery(SimpleSQLiteQuery(query, arrayOf(projectId, projectId)))
            Log.d(TAG, "getAllTaskAndSubtaskForDoneCount: $result")
            callback.onSuccess(result[0])
        } catch (e: Exception) {
            Log.e(TAG, "Error getAllTaskAndSubtaskForDoneCount", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun getTaskReminders(startDate: Long, endDate: Long, callback: FirestoreApi.GetTaskReminderCallback) {
        Log.d(TAG, "getTaskReminders: startDate = $startDate, endDate = $endDate")
        try {
            // dueDate is the constant startDate, so GROUP BY puts every matching item into one
            // group. size is the total count, and name comes from just one of the rows. When
            // nothing matches, grouping returns no rows, so the result list is empty. UNION ALL
            // keeps items that share a name.
            val query =
                "SELECT COUNT(*) as size, name, $startDate as dueDate FROM " +
                    "(" +
                        "SELECT tasks.name as name FROM tasks WHERE tasks.deleted = 0 AND tasks.achieve < 100 AND tasks.dueDate >= $startDate AND tasks.dueDate <= $endDate " +
                        "UNION ALL " +
                        "SELECT subtasks.name as name FROM subtasks WHERE subtasks.deleted = 0 AND subtasks.achieve < 100 AND subtasks.dueDate >= $startDate AND subtasks.dueDate <= $endDate" +
                    ") GROUP BY dueDate ORDER BY dueDate ASC"
            val result = taskDao.getTaskReminderQuery(SimpleSQLiteQuery(query))
            Log.d(TAG, "getTaskReminders: $result")
            callback.onSuccess(result)
        } catch (e: Exception) {
            Log.e(TAG, "Error getTaskReminders", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun updateCalcOption(
        projectId: String,
        taskId: String,
        isIndividualCalc: Boolean,
        maxValue: Int,
        taskRemoteRepository: TaskRemoteRepository,
        callback: FirestoreApi.Callback
    ) {
        try {
            val calcOption = TaskCalcOption(taskId, isIndividualCalc, maxValue)
            taskDao.updateCalcOption(calcOption)
            taskRemoteRepository.updateCalcOption(projectId, taskId, isIndividualCalc, maxValue)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error updateCalcOption", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun updateTaskHeader(
        projectId: String,
        taskId: String,
        emoji: String,
        taskRemoteRepository: TaskRemoteRepository,
        callback: FirestoreApi.Callback
    ) {
        try {
            val header = TaskHeader(taskId, emoji)
            taskDao.updateTaskHeader(header)
            taskRemoteRepository.updateTaskHeader(projectId, taskId, emoji)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error updateTaskHeader", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun updateWeight(projectId: String, taskId: String, weight: Int, taskRemoteRepository: TaskRemoteRepository) {
        try {
            val taskWeight = TaskWeight(taskId, weight)
            taskDao.updateWeight(taskWeight)
            taskRemoteRepository.updateWeight(projectId, taskId, weight)
        } catch (e: Exception) {
            Log.e(TAG, "Error updateWeight", e)
            Crashlytics.logException(e)
        }
    }

    // --- Report ---

    suspend fun getTasksForReport(projectId: String): List<TaskForReport> =
        taskDao.getTasksForReport(projectId)

    suspend fun getTaskCountForReport(projectId: String): TaskCountWithDone =
        taskDao.getTaskCountForReport(projectId)

    // --- Search ---

    suspend fun searchAllTaskItems(queryStr: String, filterCondition: String?, sortCondition: String?): List<AllTaskItem> {
        // 検索クエリをRoomクエリへ変換する
        val taskCondition = when (filterCondition) {
            "achieve < ?" -> "tasks.achieve < 100"
            "achieve = ?" -> "tasks.achieve = 100"
            "archived = true" -> "projects.archived = 1"
            else -> "1"
        }
        val subtaskCondition = when (filterCondition) {
            "achieve < ?" -> "subtasks.achieve < 100"
            "achieve = ?" -> "subtasks.achieve = 100"
            "archived = true" -> "projects.archived = 1"
            else -> "1"
        }
        // "custom" sorts the same as due date, and null or unknown values sort newest first.
        val order = when (sortCondition) {
            "dueDate asc", "custom" -> "sortFlag, dueDate ASC"
            "_id asc" -> "createDate ASC"
            "achieve asc" -> "achieve ASC"
            else -> "createDate DESC"
        }
        val query = """
            SELECT * FROM (
                SELECT
                    tasks.id as id,
                    tasks.name as name,
                    null as path,
                    tasks.projectId as projectId,
                    projects.name as projectName,
                    projects.groupId as groupId,
                    null as parentTaskId,
                    null as parentTaskName,
                    tasks.achieve as achieve,
                    tasks.dueDate as dueDate,
                    tasks.createDate as createDate,
                    tasks.deleted as deleted,
                    (tasks.dueDate IS NULL) AS sortFlag
                FROM tasks
                INNER JOIN projects ON tasks.projectId = projects.id
                WHERE tasks.deleted = 0 AND tasks.name LIKE ? AND $taskCondition
                UNION
                SELECT
                    subtasks.id as id,
                    subtasks.name as name,
                    subtasks.parentSubtaskPath as path,
                    subtasks.projectId as projectId,
                    projects.name as projectName,
                    projects.groupId as groupId,
                    subtasks.taskId as parentTaskId,
                    tasks.name as parentTaskName,
                    subtasks.achieve as achieve,
                    subtasks.dueDate as dueDate,
                    subtasks.createDate as createDate,
                    subtasks.deleted as deleted,
                    (subtasks.dueDate IS NULL) AS sortFlag
                FROM subtasks
                INNER JOIN projects ON subtasks.projectId = projects.id
                INNER JOIN tasks ON subtasks.taskId = tasks.id
                WHERE subtasks.deleted = 0 AND subtasks.name LIKE ? AND $subtaskCondition
            )
            ORDER BY $order
        """.trimIndent()
        // The same pattern is bound for the task half and the subtask half. % or _ typed by the
        // user act as LIKE wildcards.
        val args = arrayOf("%$queryStr%", "%$queryStr%")
        return taskDao.searchAllTaskItemsByName(SimpleSQLiteQuery(query, args))
    }

    // --- BulkActions ---

    suspend fun bulkUpdateAchieve(
        projectId: String,
        taskIds: List<String>,
        achieve: Int,
        taskRemoteRepository: TaskRemoteRepository,
        subtaskRemoteRepository: SubtaskRemoteRepository,
        callback: FirestoreApi.Callback
    ) {
        try {
            val updateDate = Date()
            // まずローカルのタスクを一括更新
            taskDao.bulkUpdateAchieve(taskIds, achieve, updateDate)
            taskRemoteRepository.bulkUpdateAchieve(projectId, taskIds, achieve)
            // 各タスクに紐づくサブタスクも一括更新
            for (taskId in taskIds) {
                val subtaskIds = subtaskDao.getSubtaskIdsByProjectAndTaskId(projectId, taskId)
                // Tasks with no subtasks skip both the local and the remote subtask update.
                if (subtaskIds.isNotEmpty()) {
                    subtaskDao.bulkUpdateAchieveByIds(subtaskIds, achieve, updateDate)
                    subtaskRemoteRepository.bulkUpdateAchieve(projectId, taskId, subtaskIds, achieve)
                }
            }
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error bulkUpdateAchieve", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun bulkDeleteTasks(
        projectId: String,
        taskIds: List<String>,
        taskRemoteRepository: TaskRemoteRepository,
        subtaskRemoteRepository: SubtaskRemoteRepository,
        callback: FirestoreApi.Callback
    ) {
        try {
            // Each task is deleted locally and remotely before moving to the next one, so an
            // exception keeps the deletions already done and reports onFailure.
            for (taskId in taskIds) {
                taskDao.deleteTask(taskId)
                subtaskDao.deleteSubtasks(projectId, taskId)
                taskRemoteRepository.deleteTask(projectId, taskId)
            }
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error bulkDeleteTasks", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    suspend fun changeProjectId(
        taskId: String,
        newProjectId: String,
        oldProjectId: String,
        taskRemoteRepository: TaskRemoteRepository,
        subtaskRemoteRepository: SubtaskRemoteRepository,
        timeLogRoomRepository: TimeLogRoomRepository?,
        callback: FirestoreApi.Callback
    ) {
        try {
            // The task moves first, then its subtasks, which are matched by the old project and
            // this task, then its attachments, each saved one by one.
            taskDao.updateProjectId(taskId, newProjectId)
            // 配下のサブタスクも projectId を付け替える
            subtaskDao.updateProjectId(oldProjectId, newProjectId, taskId)
            // 配下の添付ファイルの projectId も付け替える
            val attachments = attachmentDao.getAllByTaskId(taskId)
            for (attachment in attachments) {
                attachment.projectId = newProjectId
                attachmentDao.update(attachment)
            }
            // 配下の TimeLog を更新する
            timeLogRoomRepository?.touchByTaskId(taskId)
            val updatedTask = taskDao.getTask(taskId)
            // The remote move runs only if the task still exists locally after the update.
            if (updatedTask != null) {
                taskRemoteRepository.moveTaskToProject(oldProjectId, newProjectId, taskId)
            }
            // ActivityLog を記録（移動元 = oldProjectId、移動先 = newProjectId）
            ActivityLogRoomRepository.instance()
                ?.logTaskMoved(oldProjectId, taskId, newProjectId)
            callback.onSuccess()
        } catch (e: Exception) {
            Log.e(TAG, "Error changeProjectId", e)
            Crashlytics.logException(e)
            callback.onFailure()
        }
    }

    companion object {
        const val TAG = "TaskRoomRepository"

        @Volatile private var INSTANCE: TaskRoomRepository? = null

        fun getInstance(
            taskDao: TaskDao,
            subtaskDao: SubtaskDao,
            logProgressTaskDao: LogProgressTaskDao,
            attachmentDao: AttachmentDao
        ): TaskRoomRepository {
            // Double-checked locking: only the first call builds the instance. Later calls return
            // it and ignore the DAOs they pass in.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: TaskRoomRepository(taskDao, subtaskDao, logProgressTaskDao, attachmentDao).also { INSTANCE = it }
            }
        }
    }
}
