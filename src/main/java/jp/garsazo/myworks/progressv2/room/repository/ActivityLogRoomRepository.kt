package jp.garsazo.myworks.progressv2.room.repository

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.data.ActivityLogRemoteRepository
import jp.garsazo.myworks.progressv2.model.ActivityLogModel
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.dao.ActivityLogDao
import jp.garsazo.myworks.progressv2.room.dao.DailyActivityCount
import jp.garsazo.myworks.progressv2.room.dao.ProjectDao
import jp.garsazo.myworks.progressv2.room.dao.SubtaskDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao
import jp.garsazo.myworks.progressv2.room.table.ActivityLog
import jp.garsazo.myworks.progressv2.utility.Util

class ActivityLogRoomRepository private constructor(
    private val activityLogDao: ActivityLogDao,
    private val projectDao: ProjectDao,
    private val taskDao: TaskDao,
    private val subtaskDao: SubtaskDao
) {
    private val remoteRepository = ActivityLogRemoteRepository()

    companion object {
        @Volatile
        private var instance: ActivityLogRoomRepository? = null

        // This single SimpleDateFormat is shared by every caller, so each use holds its lock. The
        // pattern uses the device's default time zone, so dateKey follows the local calendar day.
        private val DATE_KEY_FORMAT: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)

        private const val PROGRESS_MERGE_WINDOW_MINUTES = 5

        const val TAG = "ActivityLogRoomRepo"

        fun getInstance(database: AppDatabase): ActivityLogRoomRepository {
            // Double-checked locking. The first read skips the lock once the instance exists, and
            // the re-read inside the lock stops two threads that both saw null from each building
            // a repository. @Volatile makes the assigned instance visible to the unlocked read.
            val current = instance
            if (current != null) return current
            synchronized(this) {
                val retry = instance
                if (retry != null) return retry
                val created = ActivityLogRoomRepository(
                    activityLogDao = database.activityLogDao(),
                    projectDao = database.projectDao(),
                    taskDao = database.taskDao(),
                    subtaskDao = database.subtaskDao()
                )
                instance = created
                return created
            }
        }

        // Returns null until getInstance has run once; it never creates an instance.
        fun instance(): ActivityLogRoomRepository? = instance
    }

    /**
     * アクティビティログを挿入する。
     * ローカル挿入が成功すればリモート送信失敗は無視する。
     * - Room挿入失敗 → ログ記録のみ（例外は投げない）
     * - Room挿入成功 + リモート送信失敗 → ログ記録のみ、操作は正常終了
     */
    suspend fun insert(log: ActivityLog) {
        // If the local insert fails, the method returns before uploading. The remote side
        // therefore never holds a log that is missing locally.
        try {
            activityLogDao.insert(log)
        } catch (e: Exception) {
            Log.e(TAG, "insert failed", e)
            Crashlytics.logException(e)
            return
        }
        // Room 成功後にリモート送信。失敗してもログに記録するだけ（操作は成功扱い）
        try {
            val pojo = ActivityLogModel().convertFromRoom(log)
            remoteRepository.upload(pojo)
        } catch (e: Exception) {
            Log.e(TAG, "remote upload failed: ${log.id}", e)
            Crashlytics.logException(e)
        }
    }

    /**
     * 進捗変化をログに記録する（5分以内かつ同日の連続変化は同一ログにまとめる）
     */
    suspend fun logProgressUpdate(
        projectId: String?,
        taskId: String?,
        subtaskId: String?,
        previousAchieve: Int,
        achieve: Int
    ) {
        // An unchanged value produces no log at all.
        if (previousAchieve == achieve) return

        // 達成（100%到達）は別イベントとして常に新規登録
        if (achieve == 100) {
            val eventType = if (subtaskId != null)
                ActivityLog.EVENT_TYPE_SUBTASK_COMPLETED
            else
                ActivityLog.EVENT_TYPE_TASK_COMPLETED
            insert(buildLog(
                eventType = eventType,
                projectId = projectId,
                taskId = taskId,
                subtaskId = subtaskId,
                detail = String.format(Locale.ROOT, "%d%% → %d%%", previousAchieve, achieve),
                previousAchieve = previousAchieve,
                achieve = achieve
            ))
            return
        }

        // The merge window reaches back 5 minutes from now. For example, if now is 12:00:00.000,
        // any progress log stamped at or after 11:55:00.000 is a candidate. A failed lookup counts
        // as no candidate, so the change is inserted as a new log instead of being lost.
        val now = Date()
        val existingLog = try {
            activityLogDao.getRecentProgressLog(
                taskId = taskId,
                subtaskId = subtaskId,
                thresholdMs = now.time - PROGRESS_MERGE_WINDOW_MINUTES * 60L * 1000L
            )
        } catch (_: Exception) {
            null
        }

        val todayKey = synchronized(DATE_KEY_FORMAT) { DATE_KEY_FORMAT.format(now) }
        // A log inside the window but under yesterday's date key is never merged. This stops a
        // change just after midnight from being folded into the previous day's entry and its daily
        // counts.
        val shouldMerge = existingLog != null && existingLog.dateKey == todayKey

        if (shouldMerge && existingLog != null) {
            // Keep the first starting value of the merged run. For example, 20→30 followed by
            // 30→45 within the window becomes "20% → 45%", not "30% → 45%". The caller's value is
            // used only when the stored log has none.
            val prevAchieveForDetail = existingLog.previousAchieve ?: previousAchieve
            val detail = String.format(Locale.ROOT, "%d%% → %d%%", prevAchieveForDetail, achieve)
            // The local update and the remote upload share one try block. If the Room update
            // throws, nothing is sent; if only the upload fails, the local row stays updated and
            // the error is just logged.
            try {
                activityLogDao.updateProgressLog(
                    id = existingLog.id,
                    achieve = achieve,
                    detail = detail,
                    time = now.time,
                    updatedAt = now
                )
                // リモート側の既存ログも更新する
                val updated = existingLog.copy(achieve = achieve, detail = detail, timestamp = now.time, updateDate = now)
                val pojo = ActivityLogModel().convertFromRoom(updated)
                remoteRepository.upload(pojo)
            } catch (e: Exception) {
                Log.e(TAG, "updateProgressLog failed", e)
                Crashlytics.logException(e)
            }
        } else {
            insert(buildLog(
                eventType = ActivityLog.EVENT_TYPE_PROGRESS_UPDATE,
                projectId = projectId,
                taskId = taskId,
                subtaskId = subtaskId,
                detail = String.format(Locale.ROOT, "%d%% → %d%%", previousAchieve, achieve),
                previousAchieve = previousAchieve,
                achieve = achieve
            ))
        }
    }

    // ─── 操作ヘルパーメソッド ─────────────────────────────────────────────────

    suspend fun logTaskCreated(projectId: String?, taskId: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_TASK_CREATED, projectId = projectId, taskId = taskId))
    }

    suspend fun logSubtaskCreated(projectId: String?, taskId: String?, subtaskId: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_SUBTASK_CREATED, projectId = projectId, taskId = taskId, subtaskId = subtaskId))
    }

    suspend fun logProjectCreated(projectId: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_PROJECT_CREATED, projectId = projectId))
    }

    suspend fun logTaskDeleted(projectId: String?, taskId: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_TASK_DELETED, projectId = projectId, taskId = taskId))
    }

    suspend fun logSubtaskDeleted(projectId: String?, taskId: String?, subtaskId: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_SUBTASK_DELETED, projectId = projectId, taskId = taskId, subtaskId = subtaskId))
    }

    suspend fun logProjectDeleted(projectId: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_PROJECT_DELETED, projectId = projectId))
    }

    suspend fun logTaskRenamed(projectId: String?, taskId: String?, oldName: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_TASK_RENAMED, projectId = projectId, taskId = taskId, detail = oldName))
    }

    suspend fun logSubtaskRenamed(projectId: String?, taskId: String?, subtaskId: String?, oldName: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_SUBTASK_RENAMED, projectId = projectId, taskId = taskId, subtaskId = subtaskId, detail = oldName))
    }

    suspend fun logProjectRenamed(projectId: String?, oldName: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_PROJECT_RENAMED, projectId = projectId, detail = oldName))
    }

    suspend fun logTaskMoved(oldProjectId: String?, taskId: String?, newProjectId: String?) {
        val locationPath = buildLocationPath(oldProjectId, taskId, null)
        // If the name lookup fails or returns null, the raw id is shown in detail instead.
        val newProjectName = try { projectDao.getProjectName(newProjectId) } catch (_: Exception) { null } ?: newProjectId
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_TASK_MOVED, projectId = newProjectId, taskId = taskId, detail = "→ $newProjectName", overrideLocationPath = locationPath))
    }

    suspend fun logSubtaskMoved(oldProjectId: String?, oldTaskId: String?, subtaskId: String?, newTaskId: String?) {
        val locationPath = buildLocationPath(oldProjectId, oldTaskId, subtaskId)
        val newTaskName = try { newTaskId?.let { taskDao.getTaskName(it) } } catch (_: Exception) { null } ?: newTaskId
        val newTask = try { newTaskId?.let { taskDao.getTask(it) } } catch (_: Exception) { null }
        // The project comes from the destination task when it can be read, otherwise from the old
        // project id. The location path still shows where the subtask was before the move.
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_SUBTASK_MOVED, projectId = newTask?.projectId ?: oldProjectId, taskId = newTaskId, subtaskId = subtaskId, detail = "→ $newTaskName", overrideLocationPath = locationPath))
    }

    suspend fun logSubtaskPromoted(projectId: String?, oldTaskId: String?, subtaskId: String?, newTaskId: String?) {
        val locationPath = buildLocationPath(projectId, oldTaskId, subtaskId)
        val newTaskName = try { newTaskId?.let { taskDao.getTaskName(it) } } catch (_: Exception) { null } ?: newTaskId
        // No subtaskId is passed, so the new log is attached to the new task rather than the old
        // subtask. The path records the subtask's old position.
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_SUBTASK_PROMOTED, projectId = projectId, taskId = newTaskId, detail = "→ [task] $newTaskName", overrideLocationPath = locationPath))
    }

    suspend fun logProjectArchived(projectId: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_PROJECT_ARCHIVED, projectId = projectId))
    }

    suspend fun logProjectUnarchived(projectId: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_PROJECT_UNARCHIVED, projectId = projectId))
    }

    suspend fun logMilestoneCreated(projectId: String?, milestoneName: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_MILESTONE_CREATED, projectId = projectId, overrideLocationPath = buildMilestoneLocationPath(projectId, milestoneName)))
    }

    suspend fun logMilestoneDeleted(projectId: String?, milestoneName: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_MILESTONE_DELETED, projectId = projectId, overrideLocationPath = buildMilestoneLocationPath(projectId, milestoneName)))
    }

    suspend fun logMilestoneFinished(projectId: String?, milestoneName: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_MILESTONE_FINISHED, projectId = projectId, overrideLocationPath = buildMilestoneLocationPath(projectId, milestoneName)))
    }

    suspend fun logMilestoneReopened(projectId: String?, milestoneName: String?) {
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_MILESTONE_REOPENED, projectId = projectId, overrideLocationPath = buildMilestoneLocationPath(projectId, milestoneName)))
    }

    suspend fun logMilestoneRenamed(projectId: String?, oldName: String?, newName: String?) {
        // The old name goes in detail, while the path uses the new name.
        insert(buildLog(eventType = ActivityLog.EVENT_TYPE_MILESTONE_RENAMED, projectId = projectId, detail = oldName, overrideLocationPath = buildMilestoneLocationPath(projectId, newName)))
    }

    private suspend fun buildMilestoneLocationPath(projectId: String?, milestoneName: String?): String {
        // A failed lookup yields an empty name. The empty parts are then dropped, so the path
        // never starts with a bare " > ".
        val projectName = try { projectDao.getProjectName(projectId) } catch (_: Exception) { "" }
        return listOfNotNull(projectName, milestoneName).filter { it.isNotEmpty() }.joinToString(" > ")
    }

    // ─── 内部ヘルパー ─────────────────────────────────────────────────────────

    private suspend fun buildLog(
        eventType: Int,
        projectId: String?,
        taskId: String? = null,
        subtaskId: String? = null,
        detail: String? = null,
        previousAchieve: Int? = null,
        achieve: Int? = null,
        durationMinutes: Int? = null,
        overrideLocationPath: String? = null
    ): ActivityLog {
        // When an override path is given, no name lookups are made.
        val locationPath = overrideLocationPath ?: buildLocationPath(projectId, taskId, subtaskId)
        val now = Date()
        // Each log gets a fresh random id, so building the same event twice produces two separate
        // rows.
        return ActivityLog(
            id = Util.getRandomString(),
            eventType = eventType,
            projectId = projectId ?: "",
            taskId = taskId,
            subtaskId = subtaskId,
            locationPath = locationPath,
            detail = detail,
            previousAchieve = previousAchieve,
            achieve = achieve,
            durationMinutes = durationMinutes,
            timestamp = now.time,
            dateKey = synchronized(DATE_KEY_FORMAT) { DATE_KEY_FORMAT.format(now) },
            createDate = now,
            updateDate = now
        )
    }

    private suspend fun buildLocationPath(
        projectId: String?,
        taskId: String?,
        subtaskId: String?
    ): String {
        // Any segment whose lookup fails is left out rather than aborting the log. If every lookup
        // fails, the result is an empty string. Segments are ordered project, task, subtask, for
        // example "Home > Clean > Kitchen".
        val parts = mutableListOf<String>()
        try {
            // The project lookup runs even when projectId is null. A failure there is swallowed.
            parts.add(projectDao.getProjectName(projectId))
        } catch (_: Exception) {}
        if (taskId != null) {
            try {
                val taskName = taskDao.getTaskName(taskId)
                if (taskName != null) parts.add(taskName)
            } catch (_: Exception) {}
        }
        if (subtaskId != null) {
            try {
                val subtaskName = subtaskDao.getSubtaskOnlyName(subtaskId)
                parts.add(subtaskName)
            } catch (_: Exception) {}
        }
        return parts.joinToString(" > ")
    }

    // ─── クエリ ───────────────────────────────────────────────────────────────

    suspend fun getRecentLogs(limit: Int): List<ActivityLog> =
        activityLogDao.getRecentLogs(limit)

    suspend fun getDailyEventCounts(sinceDate: String): List<DailyActivityCount> =
        activityLogDao.getDailyEventCounts(sinceDate)

    suspend fun getCompletedCount(): Int =
        activityLogDao.getCompletedCount()
}
