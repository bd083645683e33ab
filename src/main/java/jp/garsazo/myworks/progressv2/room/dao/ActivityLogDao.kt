package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.ActivityLog

@Dao
interface ActivityLogDao {
    companion object {
        const val TABLE_NAME = "activity_logs"
    }

    /**
     * A plain insert. A row whose id already exists fails instead of replacing it.
     */
    @Insert
    suspend fun insert(log: ActivityLog)

    /**
     * The newest progress log (event 1) of the task or subtask at or after thresholdMs.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE eventType = ${ActivityLog.EVENT_TYPE_PROGRESS_UPDATE} AND taskId IS :taskId AND subtaskId IS :subtaskId AND timestamp >= :thresholdMs AND deleted = 0 ORDER BY timestamp DESC LIMIT 1")
    suspend fun getRecentProgressLog(taskId: String?, subtaskId: String?, thresholdMs: Long): ActivityLog?

    @Query("UPDATE $TABLE_NAME SET achieve = :achieve, detail = :detail, timestamp = :time, updateDate = :updatedAt WHERE id = :id")
    suspend fun updateProgressLog(id: String, achieve: Int, detail: String, time: Long, updatedAt: Date)

    /**
     * Newest first, with soft-deleted rows skipped, and at most limit rows.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE deleted = 0 ORDER BY timestamp DESC LIMIT :limit")
    suspend fun getRecentLogs(limit: Int): List<ActivityLog>

    /**
     * dateKey is compared as text, so sinceDate must use the same key format for >= to follow date
     * order. Days with no events are absent.
     */
    @Query("SELECT dateKey, COUNT(*) AS count FROM $TABLE_NAME WHERE deleted = 0 AND dateKey >= :sinceDate GROUP BY dateKey")
    suspend fun getDailyEventCounts(sinceDate: String): List<DailyActivityCount>

    /**
     * Completions are logged under two event types, one for tasks and one for subtasks.
     */
    @Query("SELECT COUNT(*) FROM $TABLE_NAME WHERE deleted = 0 AND eventType IN (${ActivityLog.EVENT_TYPE_TASK_COMPLETED}, ${ActivityLog.EVENT_TYPE_SUBTASK_COMPLETED})")
    suspend fun getCompletedCount(): Int
}
