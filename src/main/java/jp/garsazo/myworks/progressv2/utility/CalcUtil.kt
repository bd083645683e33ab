package jp.garsazo.myworks.progressv2.utility

import android.util.Log
import java.util.Date
import jp.garsazo.myworks.progressv2.data.LogProgressTaskRemoteRepository
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.dao.LogProgressTaskDao
import jp.garsazo.myworks.progressv2.room.dao.ProjectDao
import jp.garsazo.myworks.progressv2.room.dao.SubtaskDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao
import jp.garsazo.myworks.progressv2.room.table.ProjectCalcAchieve
import jp.garsazo.myworks.progressv2.room.table.Subtask
import jp.garsazo.myworks.progressv2.room.table.SubtaskCalcAchieve
import jp.garsazo.myworks.progressv2.room.table.SubtaskChildren
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.room.table.TaskCalcAchieve

object CalcUtil {
    const val TAG = "CalcUtil"

    /**
     * Calculate achieve per project
     */
    suspend fun calcProjectAchieve(
        projectId: String,
        projectDao: ProjectDao,
        taskDao: TaskDao,
        subtaskDao: SubtaskDao,
        logProgressTaskDao: LogProgressTaskDao,
        logProgressTaskRepository: LogProgressTaskRemoteRepository
    ) {
        Log.d(TAG, "calcProjectAchieve: $projectId")
        val project = projectDao.getProjectOrNull(projectId) ?: return

        // If no task of the project needs calculation, no recalculation is required
        if (taskDao.getProjectTasksIsNeedCalc(projectId).cnt <= 0) return

        val tasks = taskDao.getProjectTasks(projectId)
        var achieve = 0 // Achievement
        var weight = 0 // Total project weight

        // calc updating achieve of project
        for (task in tasks) {
            // Only id, achieve and the two dates are copied; every other Task field keeps its
            // constructor default, so the individualCalc branch of calcTaskAchieve sees defaults
            // rather than the stored task.
            val item = Task(
                id = task.id,
                achieve = task.achieve,
                achieveUpdateDate = task.achieveUpdateDate,
                achieveCalcDate = task.achieveCalcDate
            ) // create the same info from TaskOfProject instance to Task instance
            // The third-to-last argument forces recalculation, so every task is redone whenever
            // any task of the project is flagged, not only the flagged ones.
            calcTaskAchieve(projectId, item, taskDao, subtaskDao, logProgressTaskDao, logProgressTaskRepository, true)
            val weightCurrent = WeightUtil.effectiveWeight(task.weight)
            // Weighted mean in integer math. Example: tasks at 50 and 100 with weights 1 and 3
            // give (50 + 300) / 4 = 87; the fraction is dropped.
            achieve += item.achieve * weightCurrent
            weight += weightCurrent
        }

        // update db table.project
        project.achieve = if (weight > 0) {
            // Integer division truncates; the guard above keeps a project whose tasks are all
            // weightless, or which has no tasks, at 0 instead of dividing by zero.
            achieve / weight
        } else {
            0
        }
        Log.d(TAG, "calcProjectAchieve project.achieve: ${project.achieve}")
        val upd = ProjectCalcAchieve(project.id, project.achieve, Date())
        projectDao.updateCalcAchieve(upd)
    }

    /**
     * Calculate achieve per task
     */
    suspend fun calcTaskAchieve(
        projectId: String,
        item: Task,
        taskDao: TaskDao,
        subtaskDao: SubtaskDao,
        logProgressTaskDao: LogProgressTaskDao,
        logProgressTaskRepository: LogProgressTaskRemoteRepository,
        isForceCalc: Boolean = false
    ) {
        Log.d(TAG, "calcTaskAchieve item: $item")
        Log.d(TAG, "calcTaskAchieve item.id: ${item.id} isForceCalc: $isForceCalc")

        val date = Date()

        // get subtask achieve max update date of the task
        val children = subtaskDao.getSubtaskChildrenIsNeedCalcOfTask(item.id)
        Log.d(TAG, "calcTaskAchieve children.cnt: ${children.cnt}")
        Log.d(TAG, "calcTaskAchieve children.maxUpdateDate: ${children.maxUpdateDate}")

        Log.d(TAG, "calcTaskAchieve item.achieveCalcDate: ${item.achieveCalcDate}")

        // Whether subtask achieve needs calc
        val isNeedCalc = if (isForceCalc) {
            // need
            true
        } else {
            // A task that was never calculated always needs a first calculation, whatever its
            // children report.
            if (item.achieveCalcDate == null) {
                // need
                true
            } else {
                // No child update date means nothing changed since the last calculation.
                if (children.maxUpdateDate == null) {
                    // not need
                    false
                } else {
                    // compare task and children
                    item.achieveCalcDate!! < children.maxUpdateDate
                }
            }
        }
        Log.d(TAG, "calcTaskAchieve isNeedCalc: $isNeedCalc")

        // The results are same with the one calculated previously, even if it is re-calculated
        // So, re-calculating is skipped if it is no need to re-calculate
        if (!isNeedCalc) return

        // If task doesn't have any subtasks
        if (children.cnt <= 0) {
            // If task can be calculated, items other than subtasks will be calculated
            if (item.individualCalc) {
                var calcAchieve = 0
                if (item.individualValue != 0) {
                    // Percentage of individualValue over maxValue, truncated. Example: 3 of 8
                    // gives 37. A zero individualValue is kept at 0 without dividing; a zero
                    // maxValue with a nonzero value gives Infinity or NaN before toInt.
                    calcAchieve = ((item.individualValue.toFloat() / item.maxValue.toFloat()) * 100f).toInt()
                }

                // update db.task
                val taskUpd = TaskCalcAchieve(item.id, calcAchieve, date)
                // The task row is written before logging, so a failure in the log or upload below
                // still leaves the new achieve stored.
                taskDao.updateCalcAchieve(taskUpd)

                try {
                    // update db.logProgressTasks
                    val currentAchieve = logProgressTaskDao.getCurrentAchieve(item.id)
                    // A log row and upload happen only on the first value or a change, so repeated
                    // runs with the same result add no duplicate history.
                    if (currentAchieve == null || calcAchieve != currentAchieve) {
                        // if achieve has changed, logging and uploading
                        logProgressTaskDao.insertUpdatesForTasks(item.id, DateUtil.getTodayWithNoTime(), calcAchieve)
                        logProgressTaskRepository.upload(projectId, item.id, null, calcAchieve)
                    }
                } catch (e: Exception) {
                    LogUtil.logWithCrashlytics(TAG, "sqLiteVersion: ${AppDatabase.getSQLiteVersion()}")
                    LogUtil.logWithCrashlyticsError(TAG, "Error calcTaskAchieve", e)
                }

                // Written back into item so calcProjectAchieve can read the result without another
                // query.
                item.achieve = calcAchieve
            }

            // A task with no subtasks ends here; when individualCalc is false its achieve is left
            // unchanged.
            return
        }

        // method:
        //  step1. recalculate from the deepest level subtask to the level1subtask level.
        //  step2. set task achieve = level1subtask achieve.

        Log.d(TAG, "calcTaskAchieve maxDepth: ${children.maxDepth}")

        // step1
        for (depth in children.maxDepth downTo 1) {
            // get a list at the depth
            val subtasks = subtaskDao.getSubtaskChildrenAchieveOfTaskOnTheDepth(item.id, depth)
            Log.d(TAG, "calcTaskAchieve subtasks: $subtasks")

            for (subtask in subtasks) {
                // A row with no parentId has nothing to write up to, so it is skipped here, unlike
                // calcSubtaskAchieve, which takes such a row's value as the result.
                if (subtask.parentId == null) continue

                Log.d(TAG, "calcTaskAchieve child.parentId: ${subtask.parentId}")
                Log.d(TAG, "calcTaskAchieve child.calcAchieve: ${subtask.calcAchieve}")

                // Set the achievement of each child to the parent
                val updSubtask = SubtaskCalcAchieve(subtask.parentId!!, subtask.calcAchieve, date, date)
                subtaskDao.updateCalcAchieve(updSubtask)

                try {
                    // update db.logProgressSubtasks
                    val currentAchieve = logProgressTaskDao.getCurrentAchieve(subtask.parentId!!)
                    Log.d(TAG, "currentAchieve: $currentAchieve")
                    if (currentAchieve == null || subtask.calcAchieve != currentAchieve) {
                        // if achieve has changed, logging and uploading
                        logProgressTaskDao.insertUpdatesForSubtasks(subtask.parentId!!, DateUtil.getTodayWithNoTime(), subtask.calcAchieve)
                        // The task id is passed with the parent subtask id so the upload is filed
                        // under its task.
                        logProgressTaskRepository.upload(projectId, item.id, subtask.parentId!!, subtask.calcAchieve)
                    }
                } catch (e: Exception) {
                    LogUtil.logWithCrashlytics(TAG, "sqLiteVersion: ${AppDatabase.getSQLiteVersion()}")
                    LogUtil.logWithCrashlyticsError(TAG, "Error calcTaskAchieve", e)
                }
            }
        }

        // step2
        // get a list at depth 1 to set the subtask achieve to the task achieve
        val firstLevelSubtask: List<SubtaskChildren> = subtaskDao.getSubtaskChildrenAchieveOfTaskOnTheDepth(item.id, 1)
        Log.d(TAG, "calcTaskAchieve: ${item.id}, firstLevelSubtask = $firstLevelSubtask")

        val firstLevelSubtaskAchieve = if (firstLevelSubtask.isEmpty()) {
            0
        } else {
            // Only the first row at depth 1 is read; when several depth-1 subtasks exist, the task
            // takes the first row's calcAchieve and ignores the others.
            firstLevelSubtask[0].calcAchieve
        }
        Log.d(TAG, "calcTaskAchieve: ${item.id}, firstLevelSubtaskAchieve = $firstLevelSubtaskAchieve")

        // update db.task
        val taskUpd = TaskCalcAchieve(item.id, firstLevelSubtaskAchieve, date)
        taskDao.updateCalcAchieve(taskUpd)

        try {
            // update db.logProgressTasks
            val currentAchieve = logProgressTaskDao.getCurrentAchieve(item.id)
            Log.d(TAG, "currentAchieve: $currentAchieve")

            if (currentAchieve == null || firstLevelSubtaskAchieve != currentAchieve) {
                // if achieve has changed, logging and uploading
                logProgressTaskDao.insertUpdatesForTasks(item.id, DateUtil.getTodayWithNoTime(), firstLevelSubtaskAchieve)
                logProgressTaskRepository.upload(projectId, item.id, null, firstLevelSubtaskAchieve)
            }
        } catch (e: Exception) {
            LogUtil.logWithCrashlytics(TAG, "sqLiteVersion: ${AppDatabase.getSQLiteVersion()}")
            LogUtil.logWithCrashlyticsError(TAG, "Error calcTaskAchieve", e)
        }

        item.achieve = firstLevelSubtaskAchieve
    }

    /**
     * Calculate achieve per subtask
     */
    suspend fun calcSubtaskAchieve(
        itemId: String,
        item: Subtask,
        subtaskDao: SubtaskDao,
        logProgressTaskDao: LogProgressTaskDao,
        logProgressTaskRepository: LogProgressTaskRemoteRepository
    ) {
        Log.d(TAG, "calcSubtaskAchieve itemId: $itemId")

        val date = Date()

        // get subtask achieve max update date
        val children = subtaskDao.getSubtaskChildrenIsNeedCalc("%/$itemId/%")
        Log.d(TAG, "calcSubtaskAchieve children.cnt: ${children.cnt}")
        Log.d(TAG, "calcSubtaskAchieve children.maxUpdateDate: ${children.maxUpdateDate}")

        Log.d(TAG, "calcSubtaskAchieve item.achieveCalcDate: ${item.achieveCalcDate}")

        // Whether subtask achieve needs calc
        val isNeedCalc = if (item.achieveCalcDate == null) {
            true
        } else {
            if (children.maxUpdateDate == null) {
                false
            } else {
                item.achieveCalcDate!! < children.maxUpdateDate
            }
        }
        Log.d(TAG, "calcSubtaskAchieve isNeedCalc: $isNeedCalc")

        // If there are no children in the subtask, or the subtask indicates that it doesn't need to recalculate, it will end
        if (children.cnt == 0 || !isNeedCalc) return

        // get child members in the subtask and calculate
        val allChildren: List<SubtaskChildren> = subtaskDao.getSubtaskChildrenAchieve("%/$itemId/%")
        Log.d(TAG, "calcSubtaskAchieve allChildren: $allChildren")

        var achieve = 0
        for (child in allChildren) {
            if (child.parentId == null) {
                // A row with no parentId has no parent to update; its calcAchieve becomes the
                // running result.
                achieve = child.calcAchieve
                continue
            }

            Log.d(TAG, "calcSubtaskAchieve parentId: ${child.parentId}")
            Log.d(TAG, "calcSubtaskAchieve child.calcAchieve: ${child.calcAchieve}")

            // Set the achievement of each child to the parent
            val updSubtask = SubtaskCalcAchieve(child.parentId!!, child.calcAchieve, date, date)
            subtaskDao.updateCalcAchieve(updSubtask)

            try {
                // update db.logProgressSubtasks
                val currentAchieve = logProgressTaskDao.getCurrentAchieve(child.parentId!!)
                if (currentAchieve == null || child.calcAchieve != currentAchieve) {
                    // if achieve has changed, logging and uploading
                    logProgressTaskDao.insertUpdatesForSubtasks(child.parentId!!, DateUtil.getTodayWithNoTime(), child.calcAchieve)

                    // The upload needs both ids; a subtask missing either is still logged locally
                    // but not uploaded.
                    if (item.projectId != null && item.taskId != null) {
                        logProgressTaskRepository.upload(item.projectId!!, item.taskId!!, child.parentId!!, child.calcAchieve)
                    }
                }
            } catch (e: Exception) {
                LogUtil.logWithCrashlytics(TAG, "sqLiteVersion: ${AppDatabase.getSQLiteVersion()}")
                LogUtil.logWithCrashlyticsError(TAG, "Error calcSubtaskAchieve", e)
            }

            // The result is whichever row comes last in the query order, so the order returned by
            // getSubtaskChildrenAchieve decides the final achieve.
            achieve = child.calcAchieve
        }

        item.achieve = achieve
    }

}
