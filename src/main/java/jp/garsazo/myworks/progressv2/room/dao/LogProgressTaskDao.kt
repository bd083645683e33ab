package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import java.util.Date

import jp.garsazo.myworks.progressv2.room.table.LogProgressTask

@Dao
interface LogProgressTaskDao {
    companion object {
        const val TABLE_NAME = "log_progress_tasks"
    }

    /**
     * Ties on the same date go to the most recently updated row. Returns null when the task has no
     * log.
     */
    @Query("SELECT achieve FROM $TABLE_NAME WHERE targetTaskId = :taskId ORDER BY date DESC, timestamp DESC LIMIT 1")
    suspend fun getCurrentAchieve(taskId: String): Int?

    @Query("SELECT * FROM $TABLE_NAME WHERE target_task_id = :taskId ORDER BY date, update_date")
    suspend fun getLogs(taskId: String): List<LogProgressTask>

    /**
     * individualValue is 0 for a task row, as updateExistingForTasks expects. If the row already
     * exists it is left unchanged, and updateExistingForTasks then sets the new values.
     */
    @Query("INSERT OR IGNORE INTO $TABLE_NAME (targetTaskId, date, achieve, individualValue, timestamp, isManual) VALUES (:id, :date, :achieve, 0, :timestamp, :isManual)")
    suspend fun insertOrIgnoreForTasks(id: String, date: Date, achieve: Int, timestamp: Date = Date(), isManual: Boolean = false)

    /**
     * Rows with is_manual = 1 are never matched, so a value the user entered by hand is kept. A
     * null timestamp falls back to the current time, as in insertOrIgnoreRaw.
     */
    @Query("UPDATE $TABLE_NAME SET achieve = :achieve, update_date = COALESCE(:timestamp, CAST(strftime('%s', 'now') AS INTEGER) * 1000), is_manual = :isManual WHERE target_task_id = :targetTaskId AND individual_value = :individualValue AND is_manual = 0 AND date = :date")
    suspend fun updateExistingRaw(
        targetTaskId: String,
        date: Date,
        achieve: Int,
        individualValue: Int,
        timestamp: Date? = null,
        isManual: Boolean = false
    )

    /**
     * A null timestamp falls back to the database's current time in epoch milliseconds, so the
     * inserted row always has an update_date.
     */
    @Query("INSERT OR IGNORE INTO $TABLE_NAME (target_task_id, date, achieve, individual_value, change, update_date, is_manual) VALUES (:targetTaskId, :date, :achieve, :individualValue, 'ProgressView_SegmentedControl_Checklist_Done', COALESCE(:timestamp, CAST(strftime('%s', 'now') AS INTEGER) * 1000), :isManual)")
    suspend fun insertOrIgnoreRaw(
        targetTaskId: String,
        date: Date,
        achieve: Int,
        individualValue: Int,
        timestamp: Date? = null,
        isManual: Boolean = false
    )

    @Transaction
    suspend fun insertUpdatesWithIndividual(logProgressTask: LogProgressTask) {
        insertUpdatesWithIndividualRaw(
            targetTaskId = logProgressTask.targetTaskId,
            date = logProgressTask.date,
            achieve = logProgressTask.achieve,
            individualValue = logProgressTask.individualValue,
            timestamp = logProgressTask.timestamp,
            isManual = logProgressTask.isManual
        )
    }

    // Inserts the row if it is missing, then updates it.
    @Transaction
    suspend fun insertUpdatesWithIndividualRaw(
        targetTaskId: String,
        date: Date,
        achieve: Int,
        individualValue: Int,
        timestamp: Date? = null,
        isManual: Boolean = false
    ) {
        // The insert must come first so the update has a row to act on. When the row already
        // existed, the insert is ignored and only the update below changes it.
        insertOrIgnoreRaw(targetTaskId, date, achieve, individualValue, timestamp, isManual)
        // This update does nothing if the existing row is manual, so a manual entry wins over this
        // write.
        updateExistingRaw(targetTaskId, date, achieve, individualValue, timestamp, isManual)
    }

    @Transaction
    suspend fun insertUpdatesForTasks(id: String, date: Date, achieve: Int, timestamp: Date = Date(), isManual: Boolean = false) {
        insertOrIgnoreForTasks(id, date, achieve, timestamp, isManual)
        updateExistingForTasks(id, date, achieve, timestamp, isManual)
    }

    @Transaction
    suspend fun insertUpdatesForSubtasks(id: String, date: Date, achieve: Int, timestamp: Date = Date(), isManual: Boolean = false) {
        insertOrIgnoreForSubtasks(id, date, achieve, timestamp, isManual)
        updateExistingForSubtasks(id, date, achieve, timestamp, isManual)
    }

    @Query("UPDATE $TABLE_NAME SET achieve = :achieve, timestamp = :timestamp, isManual = :isManual WHERE targetTaskId = :id AND date = :date AND individualValue = 0 AND isManual = 0")
    suspend fun updateExistingForTasks(id: String, date: Date, achieve: Int, timestamp: Date = Date(), isManual: Boolean = false)

    @Query("UPDATE $TABLE_NAME SET achieve = :achieve, timestamp = :timestamp, isManual = :isManual WHERE targetTaskId = :id AND date = :date AND individualValue > 0 AND isManual = 0")
    suspend fun updateExistingForSubtasks(id: String, date: Date, achieve: Int, timestamp: Date = Date(), isManual: Boolean = false)

    /**
     * individualValue is 1 for a subtask row, so updateExistingForSubtasks (individualValue > 0)
     * matches it whatever achieve was at insert.
     */
    @Query("INSERT OR IGNORE INTO $TABLE_NAME (targetTaskId, date, achieve, individualValue, timestamp, isManual) VALUES (:id, :date, :achieve, 1, :timestamp, :isManual)")
    suspend fun insertOrIgnoreForSubtasks(id: String, date: Date, achieve: Int, timestamp: Date = Date(), isManual: Boolean = false)

    /**
     * This only acts on a manual row whose individual_value is 50. It sets achieve to 50 and turns
     * it back into an automatic row.
     */
    @Query("UPDATE $TABLE_NAME SET achieve = 50, update_date = :timestamp, is_manual = 0 WHERE target_task_id = :id AND individual_value = 50 AND is_manual = 1 AND date = :date")
    suspend fun insertUpdatesDoneWithIndividual(id: String, date: Date, timestamp: Date = Date())

    /**
     * This is a prefix match on target_task_id, so every task whose id starts with parentPath is
     * reset on that date.
     */
    @Query("UPDATE $TABLE_NAME SET achieve = 50, update_date = :timestamp, is_manual = 0 WHERE target_task_id LIKE :parentPath || '%' AND individual_value = 0 AND is_manual = 1 AND date = :date")
    suspend fun updateMultipleAchieveDone(
        date: Date,
        parentPath: String,
        timestamp: Date = Date()
    )

    /**
     * This mirrors the done case, matching manual rows with individual_value 100.
     */
    @Query("UPDATE $TABLE_NAME SET achieve = 100, update_date = :timestamp, is_manual = 0 WHERE target_task_id = :id AND individual_value = 100 AND is_manual = 1 AND date = :date")
    suspend fun insertUpdatesUndoneWithIndividual(id: String, date: Date, timestamp: Date = Date())

    @Query("UPDATE $TABLE_NAME SET achieve = 100, update_date = :timestamp, is_manual = 0 WHERE target_task_id LIKE :parentPath || '%' AND individual_value = 0 AND is_manual = 1 AND date = :date")
    suspend fun updateMultipleAchieveUndone(
        date: Date,
        parentPath: String,
        timestamp: Date = Date()
    )

    // Latest logged achieve of each task on or before the given date.
    @Query("""
        SELECT l.target_task_id AS taskId, l.achieve AS achieve
        FROM $TABLE_NAME l
        WHERE l.target_task_id IN (:taskIds)
        AND l.rowid = (
            SELECT s.rowid FROM $TABLE_NAME s
            WHERE s.target_task_id = l.target_task_id AND s.date <= :asOf
            ORDER BY s.date DESC, s.update_date DESC LIMIT 1
        )
    """)
    /**
     * A task with no log on or before asOf has no entry in the result.
     */
    suspend fun getAchieveAsOf(taskIds: List<String>, asOf: Date): List<TaskAchieveAsOf>

    /**
     * This clears only the flag; achieve and update_date are left as they are.
     */
    @Query("UPDATE $TABLE_NAME SET is_manual = 0 WHERE target_task_id IN (:ancestorIds) AND date = :date")
    suspend fun clearManualFlagForAncestors(ancestorIds: List<String>, date: Date)

    @Transaction
    @Query("""
        select $TABLE_NAME.date as date,
               $TABLE_NAME.achieve as achieve,
               $TABLE_NAME.change as `change`,
               $TABLE_NAME.update_date as updateDate,
               tasks.id as taskId,
               tasks.name as taskName
        from $TABLE_NAME, tasks
        where $TABLE_NAME.target_task_id = tasks.id
        and $TABLE_NAME.update_date > :since
        order by $TABLE_NAME.update_date desc
        limit :limit
    """)
    /**
     * Newest first; only rows updated strictly after since are returned.
     */
    suspend fun getRecentProgressLogsWithTask(since: Date, limit: Int = 20): List<ProgressLogWithTask>

    /**
     * update_date is read as epoch milliseconds, so it is divided by 1000 for 'unixepoch'. For
     * example, 86400000 is 1970-01-02 in UTC. Days are grouped in the device's local time zone.
     */
    @Query("""
        SELECT
            strftime('%Y-%m-%d', update_date / 1000, 'unixepoch', 'localtime') as day,
            COUNT(*) as count
        FROM $TABLE_NAME
        WHERE update_date >= CAST(:since AS INTEGER)
        GROUP BY day
        ORDER BY day ASC
    """)
    suspend fun getDailyProgressEventCountSince(since: Date): List<DailyProgressEventCount>

    @Transaction
    @Query("""
        select $TABLE_NAME.date as date,
               $TABLE_NAME.achieve as achieve,
               $TABLE_NAME.change as `change`,
               $TABLE_NAME.update_date as updateDate,
               tasks.id as taskId,
               tasks.name as taskName
        from $TABLE_NAME, tasks
        where $TABLE_NAME.target_task_id = tasks.id
        and $TABLE_NAME.update_date > :since
        order by $TABLE_NAME.update_date asc
        limit :limit
    """)
    /**
     * Oldest first, unlike the task variant, with a larger default limit.
     */
    suspend fun getRecentProgressLogsWithSubtask(since: Date, limit: Int = 100): List<ProgressLogWithTask>

    /**
     * The copied rows keep their original dates, change, update_date and flags. Rows whose key
     * already exists under newId are skipped.
     */
    @Query("INSERT OR IGNORE INTO $TABLE_NAME (id, target_task_id, date, achieve, individual_value, `change`, update_date, is_manual) SELECT :newId, :newId, date, achieve, individual_value, `change`, update_date, is_manual FROM $TABLE_NAME WHERE target_task_id = :oldId")
    suspend fun copyLogs(oldId: String, newId: String)
}
