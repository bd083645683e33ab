package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.TaskTimeLogSum
import jp.garsazo.myworks.progressv2.room.table.TimeLog

/**
 * Rows are soft-deleted through deleted = 1, and every read here filters on deleted = 0,
 * so a deleted log stays in the table but drops out of all lists, sums and counts.
 */
@Dao
interface TimeLogDao {

    companion object {
        const val TABLE_NAME = "time_logs"
    }

    // --- Insert ---

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(timeLog: TimeLog): Long

    /**
     * REPLACE overwrites any existing row with the same primary key, including a soft-deleted one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addAll(timeLogs: List<TimeLog>)

    // --- Update ---

    @Update
    suspend fun update(timeLog: TimeLog)

    @Query("""
        UPDATE time_logs
        SET deleted = 1, updateDate = :updateDate
        WHERE id = :id
    """)
    /**
     * Soft delete: deleted is set to 1 and updateDate gets the timestamp, so the row still syncs as
     * changed. An unknown id updates nothing and raises no error.
     */
    suspend fun delete(id: String, updateDate: Date = Date())

    // --- Select ---

    @Query("SELECT * FROM time_logs WHERE id = :id AND deleted = 0")
    suspend fun getById(id: String): TimeLog?

    @Query("SELECT * FROM time_logs WHERE taskId = :taskId AND deleted = 0 ORDER BY startedAt DESC")
    suspend fun getByTask(taskId: String): List<TimeLog>

    /**
     * "Direct" means logs booked on the task itself, where subtask_id is NULL. Logs booked on its
     * subtasks are excluded.
     */
    @Query("SELECT * FROM time_logs WHERE taskId = :taskId AND subtaskId IS NULL AND deleted = 0 ORDER BY startedAt DESC")
    suspend fun getDirectByTask(taskId: String): List<TimeLog>

    @Query("SELECT * FROM time_logs WHERE taskId = :taskId AND deleted = 0 ORDER BY startedAt DESC LIMIT :limit")
    suspend fun getRecentByTask(taskId: String, limit: Int = 3): List<TimeLog>

    @Query("SELECT * FROM time_logs WHERE taskId = :taskId AND subtaskId IS NULL AND deleted = 0 ORDER BY startedAt DESC LIMIT :limit")
    suspend fun getRecentDirectByTask(taskId: String, limit: Int = 3): List<TimeLog>

    /**
     * Inner joins drop logs whose task or project row is missing. The left join keeps logs without
     * a live subtask, with subtaskName null.
     */
    @Query("""
        SELECT tl.*, t.name AS taskName, p.id AS projectId, s.name AS subtaskName, p.name AS projectName
        FROM time_logs tl
        INNER JOIN tasks t ON tl.taskId = t.id
        INNER JOIN projects p ON t.projectId = p.id
        LEFT JOIN subtasks s ON tl.subtaskId = s.id AND s.deleted = 0
        WHERE tl.deleted = 0
          AND tl.startedAt >= :since
        ORDER BY tl.startedAt DESC
        LIMIT :limit
    """)
    suspend fun getRecentTimeLogsWithTask(since: Date, limit: Int = 20): List<TimeLogWithTask>

    /**
     * SUM returns NULL when no row matches, so the result is null, not 0, for a task with no live
     * logs.
     */
    @Query("""
        SELECT SUM(durationMinutes) FROM time_logs
        WHERE taskId = :taskId AND deleted = 0
    """)
    suspend fun getTotalMinutesByTask(taskId: String): Int?

    @Query("""
        SELECT SUM(durationMinutes) FROM time_logs
        WHERE taskId = :taskId AND subtaskId IS NULL AND deleted = 0
    """)
    suspend fun getTotalMinutesDirectByTask(taskId: String): Int?

    @Query("""
        SELECT SUM(tl.durationMinutes) AS totalMinutes, t.projectId, tl.taskId
        FROM time_logs tl
        INNER JOIN tasks t ON tl.taskId = t.id
        WHERE t.projectId = :projectId AND tl.deleted = 0
        GROUP BY tl.taskId
    """)
    suspend fun getTotalMinutesByProjectGrouped(projectId: String): List<TaskTimeLogSum>

    @Query("""
        SELECT SUM(tl.durationMinutes) FROM time_logs tl
        INNER JOIN tasks t ON tl.taskId = t.id
        WHERE t.projectId = :projectId AND tl.deleted = 0
    """)
    suspend fun getTotalMinutesByProject(projectId: String): Int?

    @Query("""
        SELECT COUNT(*) > 0 FROM time_logs tl
        INNER JOIN tasks t ON tl.taskId = t.id
        WHERE t.projectId = :projectId AND tl.deleted = 0
    """)
    suspend fun hasTimeLogsByProject(projectId: String): Boolean

    @Query("SELECT * FROM time_logs WHERE subtaskId = :subtaskId AND deleted = 0 ORDER BY startedAt DESC")
    suspend fun getBySubtask(subtaskId: String): List<TimeLog>

    /**
     * If the list is empty, IN () matches nothing and the result is an empty list. The Int? sum
     * variants return null in that case.
     */
    @Query("SELECT * FROM time_logs WHERE subtaskId IN (:subtaskIds) AND deleted = 0 ORDER BY startedAt DESC")
    suspend fun getBySubtaskIds(subtaskIds: List<String>): List<TimeLog>

    @Query("SELECT * FROM time_logs WHERE subtaskId = :subtaskId AND deleted = 0 ORDER BY startedAt DESC LIMIT :limit")
    suspend fun getRecentBySubtask(subtaskId: String, limit: Int = 3): List<TimeLog>

    @Query("SELECT SUM(durationMinutes) FROM time_logs WHERE subtaskId IN (:subtaskIds) AND deleted = 0")
    suspend fun getTotalMinutesBySubtaskIds(subtaskIds: List<String>): Int?

    @Query("SELECT SUM(durationMinutes) FROM time_logs WHERE subtaskId = :subtaskId AND deleted = 0")
    suspend fun getTotalMinutesBySubtask(subtaskId: String): Int?

    @Query("SELECT * FROM time_logs WHERE subtaskId IN (:subtaskIds) AND deleted = 0 ORDER BY startedAt DESC LIMIT :limit")
    suspend fun getRecentBySubtaskIds(subtaskIds: List<String>, limit: Int = 3): List<TimeLog>

    /**
     * This has no LIMIT. If several open logs exist, the single-result return takes the first row,
     * which is the newest by started_at.
     */
    @Query("""
        SELECT * FROM time_logs
        WHERE subtaskId = :subtaskId AND deleted = 0
          AND endedAt IS NULL  AND startedAt IS NOT NULL
        ORDER BY startedAt DESC
    """)
    suspend fun getRunningTimerBySubtask(subtaskId: String): TimeLog?

    @Query("""
        SELECT * FROM time_logs
        WHERE taskId = :taskId AND deleted = 0
          AND endedAt IS NULL  AND startedAt IS NOT NULL
        ORDER BY startedAt DESC LIMIT 1
    """)
    suspend fun getRunningTimerByTask(taskId: String): TimeLog?

    /**
     * 実行中（ended_at が NULL）の TimeLog を全件、started_at の降順で取得する。
     * task_id 単位で複数行ある場合も全件返すため、呼び出し側で task_id ごとにまとめる。
     */
    @Query("""
        SELECT * FROM time_logs
        WHERE deleted = 0
          AND endedAt IS NULL
          AND startedAt IS NOT NULL
        ORDER BY startedAt DESC
    """)
    /**
     * An open timer is a live row with started_at set and ended_at NULL.
     */
    suspend fun getAllRunningTimers(): List<TimeLog>

    /**
     * Sorted ascending, oldest first, unlike the other lists here.
     */
    @Query("SELECT * FROM time_logs WHERE startedAt >= :since AND deleted = 0 ORDER BY startedAt ASC")
    suspend fun getLogsSince(since: Date): List<TimeLog>

    /**
     * started_at is stored in milliseconds, so it is divided by 1000 for 'unixepoch' and bucketed
     * by device-local date. For example, 1700000000000 becomes 1700000000 seconds, then a
     * 'YYYY-MM-DD' day string. Days with no logs are absent, not zero.
     */
    @Query("""
        SELECT date(startedAt / 1000, 'unixepoch', 'localtime') AS day, COUNT(*) AS count
        FROM time_logs
        WHERE deleted = 0 AND startedAt >= :since
        GROUP BY date(startedAt / 1000, 'unixepoch', 'localtime')
        ORDER BY day ASC
    """)
    suspend fun getDailyTimeLogCountSince(since: Date): List<DailyEventCount>

    @Query("""
        SELECT date(startedAt / 1000, 'unixepoch', 'localtime') AS dateKey,
               SUM(durationMinutes) AS totalMinutes
        FROM time_logs
        WHERE deleted = 0 AND startedAt >= :since
        GROUP BY date(startedAt / 1000, 'unixepoch', 'localtime')
        ORDER BY dateKey ASC
    """)
    suspend fun getDailyMinutesSince(since: Date): List<DailyTimeSum>

    @Query("SELECT SUM(durationMinutes) FROM time_logs WHERE deleted = 0 AND startedAt >= :since")
    suspend fun getTotalMinutesSince(since: Date): Int?

    @Query("""
        SELECT
            p.id AS projectId, p.name AS projectName, NULL AS colorCode,
            SUM(tl.durationMinutes) AS total_minutes, COUNT(tl.id) AS entry_count
        FROM time_logs tl
        INNER JOIN tasks t ON tl.taskId = t.id
        INNER JOIN projects p ON t.projectId = p.id
        WHERE tl.deleted = 0 AND tl.startedAt >= :since
        GROUP BY p.id
        ORDER BY total_minutes DESC
    """)
    suspend fun getMinutesByProjectSince(since: Date): List<ProjectTimeSum>

    /**
     * The range is half-open, [from, until), so adjacent ranges never count a log twice.
     */
    @Query("SELECT SUM(durationMinutes) FROM time_logs WHERE deleted = 0 AND startedAt >= :from AND startedAt < :until")
    suspend fun getTotalMinutesInRange(from: Date, until: Date): Int?

    @Query("""
        SELECT
            p.id AS projectId, p.name AS projectName, NULL AS colorCode,
            SUM(tl.durationMinutes) AS total_minutes, COUNT(tl.id) AS entry_count
        FROM time_logs tl
        INNER JOIN tasks t ON tl.taskId = t.id
        INNER JOIN projects p ON t.projectId = p.id
        WHERE tl.deleted = 0 AND tl.startedAt >= :from AND tl.startedAt < :until
        GROUP BY p.id
        ORDER BY total_minutes DESC
    """)
    suspend fun getMinutesByProjectInRange(from: Date, until: Date): List<ProjectTimeSum>

    /** task_id に紐づく未削除レコードの update_date を更新する */
    @Query("""
        UPDATE time_logs
        SET updateDate = :updateDate
        WHERE taskId = :taskId AND deleted = 0
    """)
    /**
     * Only update_date changes, and only on live rows of the task.
     */
    suspend fun touchByTaskId(taskId: String, updateDate: Date = Date())

    /**
     * 紐づく TimeLog を別サブタスク・タスクに付け替える。
     */
    @Query("""
        UPDATE time_logs
        SET subtaskId = :newSubtaskId,
            taskId    = :newTaskId,
            updateDate = :updateDate
        WHERE subtaskId = :oldSubtaskId AND deleted = 0
    """)
    /**
     * Moves only live logs. Soft-deleted rows keep their old subtask_id and task_id.
     */
    suspend fun reassignSubtask(oldSubtaskId: String, newSubtaskId: String, newTaskId: String, updateDate: Date = Date())

    /**
     * 紐づく TimeLog の subtask_id を NULL に変更して
     * タスクレベルのみに付け替える。
     */
    @Query("""
        UPDATE time_logs
        SET subtaskId = NULL, taskId = :newTaskId, updateDate = :updateDate
        WHERE subtaskId = :oldSubtaskId AND deleted = 0
    """)
    suspend fun reassignSubtaskToTask(oldSubtaskId: String, newTaskId: String, updateDate: Date = Date())

}
