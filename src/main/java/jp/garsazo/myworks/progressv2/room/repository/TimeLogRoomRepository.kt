package jp.garsazo.myworks.progressv2.room.repository

import android.util.Log
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.data.TimeLogRemoteRepository
import jp.garsazo.myworks.progressv2.model.TimeLogModel
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.dao.SubtaskDao
import jp.garsazo.myworks.progressv2.room.dao.TaskDao
import jp.garsazo.myworks.progressv2.room.dao.TimeLogDao
import jp.garsazo.myworks.progressv2.room.table.TimeLog
import jp.garsazo.myworks.progressv2.utility.Util
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Date

class TimeLogRoomRepository private constructor(
    private val timeLogDao: TimeLogDao,
    private val subtaskDao: SubtaskDao,
    private val taskDao: TaskDao,
    private val remoteRepository: TimeLogRemoteRepository,
) {
    // ローカル DB 書き込み成功後、リモートへの送信を fire-and-forget で起動するためのスコープ。
    // SupervisorJob により個別の送信失敗が他の送信（兄弟コルーチン）に伝播しない。
    private val uploadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    companion object {
        const val TAG = "TimeLogRoomRepository"
        const val MAX_DURATION_MINUTES = 24 * 60 // 24時間

        @Volatile
        private var INSTANCE: TimeLogRoomRepository? = null

        fun getInstance(
            database: AppDatabase,
            remoteRepository: TimeLogRemoteRepository = TimeLogRemoteRepository()
        ): TimeLogRoomRepository {
            // This uses double-checked locking on @Volatile INSTANCE. The database and
            // remoteRepository passed in are used only on the first call; later calls ignore them.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: TimeLogRoomRepository(
                    database.timeLogDao(),
                    database.subtaskDao(),
                    database.taskDao(),
                    remoteRepository
                ).also { INSTANCE = it }
            }
        }
    }

    suspend fun startTimer(
        taskId: String,
        subtaskId: String? = null
    ): TimeLog {
        // 全タスクの既存タイマーを停止（同時計測は1つまで）
        val runningTimers = timeLogDao.getAllRunningTimers()
        for (timer in runningTimers) {
            stopTimer(timer)
        }

        val now = Date()
        val timeLog = TimeLog(
            id = Util.getRandomString(),
            taskId = taskId,
            subtaskId = subtaskId,
            status = 0,
            startedAt = now,
            createdAt = now,
            updatedAt = now
        )
        timeLogDao.add(timeLog)
        return timeLog
    }

    suspend fun stopTimer(timeLog: TimeLog): TimeLog? {
        val endedAt = Date()
        // Integer division truncates, so 119 seconds yields 1 minute and 59 seconds yields 0.
        val durationMinutes = ((endedAt.time - timeLog.startedAt.time) / (1000 * 60)).toInt()

        // 1分未満のタイマーは削除
        if (durationMinutes < 1) {
            timeLogDao.delete(timeLog.id)
            return null
        }

        val stoppedLog = timeLog.copy(
            endedAt = endedAt,
            durationMinutes = durationMinutes,
            updatedAt = endedAt
        )
        timeLogDao.update(stoppedLog)
        uploadSafely(stoppedLog)
        return stoppedLog
    }

    suspend fun stopAllRunningTimers(): Int {
        val runningTimers = timeLogDao.getAllRunningTimers()
        runningTimers.forEach { stopTimer(it) }
        // The return value counts every timer that was running, including ones deleted for being
        // shorter than a minute.
        return runningTimers.size
    }

    // Manual entry
    suspend fun addManualEntry(
        taskId: String,
        subtaskId: String? = null,
        durationMinutes: Int,
        date: Date
    ): TimeLog {
        val now = Date()
        val timeLog = TimeLog(
            id = Util.getRandomString(),
            taskId = taskId,
            subtaskId = subtaskId,
            status = 1,
            startedAt = date,
            endedAt = date,
            durationMinutes = durationMinutes,
            createdAt = now,
            updatedAt = now
        )
        timeLogDao.add(timeLog)
        uploadSafely(timeLog)
        return timeLog
    }

    // Task queries
    suspend fun getDirectByTask(taskId: String): List<TimeLog> {
        return timeLogDao.getDirectByTask(taskId)
    }

    suspend fun getRecentDirectByTask(taskId: String, limit: Int = 3): List<TimeLog> {
        return timeLogDao.getRecentDirectByTask(taskId, limit)
    }

    suspend fun getTotalMinutesDirectByTask(taskId: String): Int {
        return timeLogDao.getTotalMinutesDirectByTask(taskId) ?: 0
    }

    suspend fun getRunningTimerByTask(taskId: String): TimeLog? {
        return timeLogDao.getRunningTimerByTask(taskId)
    }

    // Subtask queries
    suspend fun getBySubtask(subtaskId: String): List<TimeLog> {
        return timeLogDao.getBySubtask(subtaskId)
    }

    suspend fun getRecentBySubtask(subtaskId: String, limit: Int = 3): List<TimeLog> {
        return timeLogDao.getRecentBySubtask(subtaskId, limit)
    }

    suspend fun getTotalMinutesBySubtask(subtaskId: String): Int {
        return timeLogDao.getTotalMinutesBySubtask(subtaskId) ?: 0
    }

    suspend fun getRunningTimerBySubtask(subtaskId: String): TimeLog? {
        return timeLogDao.getRunningTimerBySubtask(subtaskId)
    }

    // サブツリー集計用クエリ
    suspend fun getTotalMinutesByTaskWithDescendants(taskId: String): Int {
        val subtaskIds = subtaskDao.getAllSubtaskIdsByTask(taskId)
        // An empty id list is answered here instead of by the query, which would otherwise get an
        // empty IN list.
        if (subtaskIds.isEmpty()) return 0
        return timeLogDao.getTotalMinutesBySubtaskIds(subtaskIds) ?: 0
    }

    suspend fun getLogsByTaskWithDescendants(taskId: String): List<TimeLog> {
        val subtaskIds = subtaskDao.getAllSubtaskIdsByTask(taskId)
        if (subtaskIds.isEmpty()) return emptyList()
        return timeLogDao.getBySubtaskIds(subtaskIds)
    }

    suspend fun getRecentLogsByTaskWithDescendants(taskId: String, limit: Int = 3): List<TimeLog> {
        val subtaskIds = subtaskDao.getAllSubtaskIdsByTask(taskId)
        if (subtaskIds.isEmpty()) return emptyList()
        return timeLogDao.getRecentBySubtaskIds(subtaskIds, limit)
    }

    suspend fun getTotalMinutesBySubtaskWithDescendants(subtaskId: String): Int {
        // The pattern matches subtasks whose stored path contains "/<subtaskId>/", which is a LIKE
        // pattern over a slash-delimited path. The subtask itself is added explicitly, so the id
        // list is never empty.
        val descendantIds = subtaskDao.getDescendantSubtaskIds("%/${subtaskId}/%")
        val allIds = descendantIds + subtaskId
        return timeLogDao.getTotalMinutesBySubtaskIds(allIds) ?: 0
    }

    suspend fun getLogsBySubtaskWithDescendants(subtaskId: String): List<TimeLog> {
        val descendantIds = subtaskDao.getDescendantSubtaskIds("%/${subtaskId}/%")
        val allIds = descendantIds + subtaskId
        return timeLogDao.getBySubtaskIds(allIds)
    }

    suspend fun getRecentLogsBySubtaskWithDescendants(subtaskId: String, limit: Int = 3): List<TimeLog> {
        val descendantIds = subtaskDao.getDescendantSubtaskIds("%/${subtaskId}/%")
        val allIds = descendantIds + subtaskId
        return timeLogDao.getRecentBySubtaskIds(allIds, limit)
    }

    suspend fun resolveSubtaskNames(logs: List<TimeLog>): List<Pair<TimeLog, String?>> {
        val subtaskIds = logs.mapNotNull { it.subtaskId }.distinct()
        // When no log has a subtask, the name lookup is skipped and every name is null. Names
        // missing from the lookup also come back as null.
        if (subtaskIds.isEmpty()) return logs.map { it to null }
        val subtasks = subtaskDao.getSubtaskNamesByIds(subtaskIds)
        val nameMap = subtasks.associate { it.id to it.name }
        return logs.map { it to (it.subtaskId?.let { id -> nameMap[id] }) }
    }

    suspend fun getById(id: String): TimeLog? {
        return timeLogDao.getById(id)
    }

    suspend fun updateDuration(id: String, durationMinutes: Int) {
        val existing = timeLogDao.getById(id) ?: return
        // The 60_000L Long literal makes the multiplication run in Long, so a large minute count
        // cannot overflow Int. Example: 90 minutes adds 5,400,000 ms to startedAt.
        val newEndedAt = Date(existing.startedAt.time + durationMinutes * 60_000L)
        val updated = existing.copy(
            durationMinutes = durationMinutes,
            endedAt = newEndedAt,
            updatedAt = Date()
        )
        timeLogDao.update(updated)
        uploadSafely(updated)
    }

    suspend fun updateEntry(id: String, durationMinutes: Int, startedAt: Date) {
        val existing = timeLogDao.getById(id) ?: return
        // Unlike updateDuration, this also moves startedAt, and endedAt is derived from the new
        // start.
        val newEndedAt = Date(startedAt.time + durationMinutes * 60_000L)
        val updated = existing.copy(
            durationMinutes = durationMinutes,
            startedAt = startedAt,
            endedAt = newEndedAt,
            updatedAt = Date()
        )
        timeLogDao.update(updated)
        uploadSafely(updated)
    }

    suspend fun forceStopAllRunningTimers(): Int {
        val runningTimers = timeLogDao.getAllRunningTimers()
        val now = Date()
        for (timer in runningTimers) {
            // The end time is capped at 24 h after start, matching MAX_DURATION_MINUTES, so a
            // timer left running for days records 1440 minutes, not the full elapsed time.
            val endTime = Date(timer.startedAt.time + 24 * 60 * 60 * 1000)
            val actualEnd = if (now.before(endTime)) now else endTime
            val durationMinutes = ((actualEnd.time - timer.startedAt.time) / (1000 * 60)).toInt()
            val stoppedLog = timer.copy(
                status = 2,
                durationMinutes = durationMinutes.coerceAtLeast(1),
                endedAt = actualEnd,
                updatedAt = actualEnd
            )
            timeLogDao.update(stoppedLog)
            uploadSafely(stoppedLog)
        }
        return runningTimers.size
    }

    suspend fun forceStopAllRunningTimersAt(lastAliveTime: Date): Int {
        val now = Date()
        val runningTimers = timeLogDao.getAllRunningTimers()
        for (timer in runningTimers) {
            val maxEndTime = Date(timer.startedAt.time + 24 * 60 * 60 * 1000)
            // The lastAliveTime is clamped into the range [start + 1 min, min(now, start + 24 h)],
            // with the lower bound checked first. A timer started less than a minute ago has an
            // empty range and ends at now, never in the future. Example: start 10:00,
            // lastAliveTime 09:59 gives 10:01; lastAliveTime 10:30 with now 10:20 gives 10:20.
            val minEndTime = Date(timer.startedAt.time + 60_000)

            // endedAt cannot exceed 24h from startedAt or be in the future
            val effectiveEnd = if (now.before(maxEndTime)) now else maxEndTime

            // Use lastAliveTime, but ensure it's within valid range
            val targetEnd = when {
                // If lastAliveTime is earlier than one minute after start, use the minimum end time,
                // or the effective end when that comes sooner
                lastAliveTime.time < minEndTime.time -> minOf(minEndTime, effectiveEnd)
                // If lastAliveTime is in the future, use effective end
                lastAliveTime.time > effectiveEnd.time -> effectiveEnd
                else -> lastAliveTime
            }

            val durationMinutes = ((targetEnd.time - timer.startedAt.time) / (1000 * 60)).toInt()

            val stoppedLog = timer.copy(
                status = 2,
                durationMinutes = durationMinutes.coerceAtLeast(1),
                endedAt = targetEnd,
                updatedAt = targetEnd
            )
            timeLogDao.update(stoppedLog)
            uploadSafely(stoppedLog)
        }
        return runningTimers.size
    }

    suspend fun touchByTaskId(taskId: String) {
        timeLogDao.touchByTaskId(taskId)
    }

    suspend fun delete(id: String) {
        timeLogDao.delete(id)
    }

    // プロジェクトに紐づく全タイムログの集計
    suspend fun getTotalMinutesByProject(projectId: String): Int {
        return timeLogDao.getTotalMinutesByProject(projectId) ?: 0
    }

    suspend fun hasTimeLogsByProject(projectId: String): Boolean {
        return timeLogDao.hasTimeLogsByProject(projectId)
    }

    suspend fun getTotalMinutesByProjectGrouped(projectId: String): Map<String, Int> {
        return timeLogDao.getTotalMinutesByProjectGrouped(projectId)
            .associate { it.taskId to it.totalMinutes }
    }

    /**
     * ローカル書き込み成功後のリモート送信。失敗してもローカルは既に確定済みなので
     * 巻き戻しはせず、ログに記録するのみ。
     */
    private fun uploadSafely(timeLog: TimeLog) {
        // The upload runs after the local write and the caller does not wait for it. The project
        // id is looked up at send time, inside the try block, so a failed lookup is logged like a
        // failed upload.
        uploadScope.launch {
            try {
                val projectId = taskDao.getProjectIdByTaskId(timeLog.taskId)
                val model = TimeLogModel.fromRoom(timeLog, projectId)
                remoteRepository.upload(model)
            } catch (e: Exception) {
                Log.e(TAG, "remote upload failed: ${timeLog.id}", e)
                Crashlytics.logException(e)
            }
        }
    }
}
