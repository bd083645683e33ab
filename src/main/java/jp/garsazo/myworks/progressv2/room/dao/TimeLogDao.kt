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
 * Rows are soft-deleted through deleted_date, and every read here filters on deleted_date IS NULL,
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
        SET deleted_date = :updateDate, update_date = :updateDate
        WHERE id = :id
    """)
    /**
     * Soft delete: deleted_date and update_date get the same timestamp, so the row still syncs as
     * changed. An unknown id updates nothing and raises no error.
     */
    suspend fun delete(id: String, updateDate: Date = Date())

    // --- Select ---

    @Query("SELECT * FROM time_logs WHERE id = :id AND deleted_date is NULL")
    suspend fun getById(id: String): TimeLog?

    @Query("SELECT * FROM time_logs WHERE task_id = :taskId AND deleted_date is NULL ORDER BY started_at DESC")
    suspend fun getByTask(taskId: String): List<TimeLog>

    /**
     * "Direct" means logs booked on the task itself, where subtask_id is NULL. Logs booked on its
     * subtasks are excluded.
     */
    @Query("SELECT * FROM time_logs WHERE task_id = :taskId AND subtask_id IS NULL AND deleted_date IS NULL ORDER BY started_at DESC")
    suspend fun getDirectByTask(taskId: String): List<TimeLog>

    @Query("SELECT * FROM time_logs WHERE task_id = :taskId AND deleted_date is NULL ORDER BY started_at DESC LIMIT :limit")
    suspend fun getRecentByTask(taskId: String, limit: Int = 3): List<TimeLog>

    @Query("SELECT * FROM time_logs WHERE task_id = :taskId AND subtask_id IS NULL AND deleted_date IS NULL ORDER BY started_at DESC LIMIT :limit")
    suspend fun getRecentDirectByTask(taskId: String, limit: Int = 3): List<TimeLog>

    /**
     * Inner joins drop logs whose task or project row is missing. The left join keeps logs without
     * a live subtask, with subtaskName null.
     */
    @Query("""
        SELECT tl.*, t.name AS taskName, p.id AS projectId, s.name AS subtaskName, p.display_name AS projectName
        FROM time_logs tl
        INNER JOIN tasks t ON tl.task_id = t.id
        INNER JOIN projects p ON t.project_id = p.id
        LEFT JOIN subtasks s ON tl.subtask_id = s.id AND s.deleted_date IS NULL
        WHERE tl.deleted_date IS NULL
          AND tl.started_at >= :since
        ORDER BY tl.started_at DESC
        LIMIT :limit
    """)
    suspend fun getRecentTimeLogsWithTask(since: Date, limit: Int = 20): List<TimeLogWithTask>

    /**
     * SUM returns NULL when no row matches, so the result is null, not 0, for a task with no live
     * logs.
     */
    @Query("""
        SELECT SUM(duration_minutes) FROM time_logs
        WHERE task_id = :taskId AND deleted_date IS NULL
    """)
    suspend fun getTotalMinutesByTask(taskId: String): Int?

    @Query("""
        SELECT SUM(duration_minutes) FROM time_logs
        WHERE task_id = :taskId AND subtask_id IS NULL AND deleted_date IS NULL
    """)
    suspend fun getTotalMinutesDirectByTask(taskId: String): Int?

    @Query("""
        SELECT SUM(tl.duration_minutes) AS duration_minutes, t.project_id, t.group_id, t.assigner_id, tl.task_id
        FROM time_logs tl
        INNER JOIN tasks t ON tl.task_id = t.id
        WHERE t.project_id = :projectId AND tl.deleted_date IS NULL
        GROUP BY tl.task_id
    """)
    suspend fun getTotalMinutesByProjectGrouped(projectId: String): List<TaskTimeLogSum>

    @Query("""
        SELECT SUM(tl.duration_minutes) FROM time_logs tl
        INNER JOIN tasks t ON tl.task_id = t.id
        WHERE t.project_id = :projectId AND tl.deleted_date IS NULL
    """)
    suspend fun getTotalMinutesByProject(projectId: String): Int?

    @Query("""
        SELECT COUNT(*) > 0 FROM time_logs tl
        INNER JOIN tasks t ON tl.task_id = t.id
        WHERE t.project_id = :projectId AND tl.deleted_date IS NULL
    """)
    suspend fun hasTimeLogsByProject(projectId: String): Boolean

    @Query("SELECT * FROM time_logs WHERE subtask_id = :subtaskId AND deleted_date is NULL ORDER BY started_at DESC")
    suspend fun getBySubtask(subtaskId: String): List<TimeLog>

    /**
     * If the list is empty, IN () matches nothing and the result is an empty list. The Int? sum
     * variants return null in that case.
     */
    @Query("SELECT * FROM time_logs WHERE subtask_id IN (:subtaskIds) AND deleted_date is NULL ORDER BY started_at DESC")
    suspend fun getBySubtaskIds(subtaskIds: List<String>): List<TimeLog>

    @Query("SELECT * FROM time_logs WHERE subtask_id = :subtaskId AND deleted_date is NULL ORDER BY started_at DESC LIMIT :limit")
    suspend fun getRecentBySubtask(subtaskId: String, limit: Int = 3): List<TimeLog>

    @Query("SELECT SUM(duration_minutes) FROM time_logs WHERE subtask_id IN (:subtaskIds) AND deleted_date is NULL")
    suspend fun getTotalMinutesBySubtaskIds(subtaskIds: List<String>): Int?

    @Query("SELECT SUM(duration_minutes) FROM time_logs WHERE subtask_id = :subtaskId AND deleted_date is NULL")
    suspend fun getTotalMinutesBySubtask(subtaskId: String): Int?

    @Query("SELECT * FROM time_logs WHERE subtask_id IN (:subtaskIds) AND deleted_date is NULL ORDER BY started_at DESC LIMIT :limit")
    suspend fun getRecentBySubtaskIds(subtaskIds: List<String>, limit: Int = 3): List<TimeLog>

    /**
     * This has no LIMIT. If several open logs exist, the single-result return takes the first row,
     * which is the newest by started_at.
     */
    @Query("""
        SELECT * FROM time_logs
        WHERE subtask_id = :subtaskId AND deleted_date is NULL
          AND ended_at IS NULL  AND started_at IS NOT NULL
        ORDER BY started_at DESC
    """)
    suspend fun getRunningTimerBySubtask(subtaskId: String): TimeLog?

    @Query("""
        SELECT * FROM time_logs
        WHERE task_id = :taskId AND deleted_date is NULL
          AND ended_at IS NULL  AND started_at IS NOT NULL
        ORDER BY started_at DESC LIMIT 1
    """)
    suspend fun getRunningTimerByTask(taskId: String): TimeLog?

    /**
     * 実行中（ended_at が NULL）の TimeLog を全件、started_at の降順で取得する。
     * task_id 単位で複数行ある場合も全件返すため、呼び出し側で task_id ごとにまとめる。
     */
    @Query("""
        SELECT * FROM time_logs
        WHERE deleted_date IS NULL
          AND ended_at IS NULL
          AND started_at IS NOT NULL
        ORDER BY started_at DESC
    """)
    /**
     * An open timer is a live row with started_at set and ended_at NULL.
     */
    suspend fun getAllRunningTimers(): List<TimeLog>

    /**
     * Sorted ascending, oldest first, unlike the other lists here.
     */
    @Query("SELECT * FROM time_logs WHERE started_at >= :since AND deleted_date IS NULL ORDER BY started_at ASC")
    suspend fun getLogsSince(since: Date): List<TimeLog>

    /**
     * started_at is stored in milliseconds, so it is divided by 1000 for 'unixepoch' and bucketed
     * by device-local date. For example, 1700000000000 becomes 1700000000 seconds, then a
     * 'YYYY-MM-DD' day string. Days with no logs are absent, not zero.
     */
    @Query("""
        SELECT date(started_at / 1000, 'unixepoch', 'localtime') AS day, COUNT(*) AS count
        FROM time_logs
        WHERE deleted_date IS NULL AND started_at >= :since
        GROUP BY date(started_at / 1000, 'unixepoch', 'localtime')
        ORDER BY day ASC
    """)
    suspend fun getDailyTimeLogCountSince(since: Date): List<DailyEventCount>

    @Query("""
        SELECT date(started_at / 1000, 'unixepoch', 'localtime') AS day,
               SUM(duration_minutes) AS total_minutes
        FROM time_logs
        WHERE deleted_date IS NULL AND started_at >= :since
        GROUP BY date(started_at / 1000, 'unixepoch', 'localtime')
        ORDER BY day ASC
    """)
    suspend fun getDailyMinutesSince(since: Date): List<DailyTimeSum>

    @Query("SELECT SUM(duration_minutes) FROM time_logs WHERE deleted_date IS NULL AND started_at >= :since")
    suspend fun getTotalMinutesSince(since: Date): Int?

    @Query("""
        SELECT
            p.id AS projectId, p.display_name AS projectName, p.colors AS colorCode,
            SUM(tl.duration_minutes) AS total_minutes, COUNT(tl.id) AS entry_count
        FROM time_logs tl
        INNER JOIN tasks t ON tl.task_id = t.id
        INNER JOIN projects p ON t.project_id = p.id
        WHERE tl.deleted_date IS NULL AND tl.started_at >= :since
        GROUP BY p.id
        ORDER BY total_minutes DESC
    """)
    suspend fun getMinutesByProjectSince(since: Date): List<ProjectTimeSum>

    /**
     * The range is half-open, [from, until), so adjacent ranges never count a log twice.
     */
    @Query("SELECT SUM(duration_minutes) FROM time_logs WHERE deleted_date IS NULL AND started_at >= :from AND started_at < :until")
    suspend fun getTotalMinutesInRange(from: Date, until: Date): Int?

    @Query("""
        SELECT
            p.id AS projectId, p.display_name AS projectName, p.colors AS colorCode,
            SUM(tl.duration_minutes) AS total_minutes, COUNT(tl.id) AS entry_count
        FROM time_logs tl
        INNER JOIN tasks t ON tl.task_id = t.id
        INNER JOIN projects p ON t.project_id = p.id
        WHERE tl.deleted_date IS NULL AND tl.started_at >= :from AND tl.started_at < :until
        GROUP BY p.id
        ORDER BY total_minutes DESC
    """)
    suspend fun getMinutesByProjectInRange(from: Date, until: Date): List<ProjectTimeSum>

    /** task_id に紐づく未削除レコードの update_date を更新する */
    @Query("""
        UPDATE time_logs
        SET update_date = :updateDate
        WHERE task_id = :taskId AND deleted_date IS NULL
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
        SET subtask_id = :newSubtaskId,
            task_id    = :newTaskId,
            update_date = :updateDate
        WHERE subtask_id = :oldSubtaskId AND deleted_date IS NULL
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
        SET subtask_id = NULL, task_id = :newTaskId, update_date = :updateDate
        WHERE subtask_id = :oldSubtaskId AND deleted_date IS NULL
    """)
    suspend fun reassignSubtaskToTask(oldSubtaskId: String, newTaskId: String, updateDate: Date = Date())

}
