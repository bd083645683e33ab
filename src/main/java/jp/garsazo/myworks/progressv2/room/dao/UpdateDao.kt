package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.util.Date
import jp.garsazo.myworks.progressv2.room.table.LastUpdate

@Dao
interface UpdateDao {

    companion object {
        const val TABLE_NAME = "updates"
    }

    /**
     * REPLACE lets a row with the same primary key be overwritten instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUpdates(lastUpdate: LastUpdate)

    @Query("SELECT * FROM updates")
    suspend fun getUpdates(): List<LastUpdate>

    /**
     * These single-column reads take the first row of updates. The return type is non-null Date,
     * so an empty table or a NULL column cannot map to the declared type.
     */
    @Query("SELECT project_sync_date FROM updates")
    suspend fun getProjectSyncDate(): Date

    @Query("SELECT task_sync_date FROM updates")
    suspend fun getTaskSyncDate(): Date

    @Query("SELECT milestones_sync_date FROM updates")
    suspend fun getMilestoneSyncDate(): Date

    @Query("SELECT subtask_sync_date FROM updates")
    suspend fun getSubtaskSyncDate(): Date

    @Query("SELECT group_sync_date FROM updates")
    suspend fun getProjectGroupSyncDate(): Date

    @Query("SELECT time_logs_sync_date FROM updates")
    suspend fun getTimeLogSyncDate(): Date

    @Query("SELECT activity_logs_sync_date FROM updates")
    suspend fun getActivityLogSyncDate(): Date

    @Query("SELECT log_progress_task_sync_date FROM updates")
    suspend fun getLogProgressTaskSyncDate(): Date

    @Query("SELECT daily_sync_date FROM updates")
    suspend fun getDailySyncDate(): Date

}
