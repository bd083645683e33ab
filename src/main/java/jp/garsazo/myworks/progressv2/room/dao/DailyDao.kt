package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import jp.garsazo.myworks.progressv2.room.table.DailyAchieve

/**
 * The daily achieve history (table dailies, entity DailyAchieve).
 */
@Dao
interface DailyDao {
    companion object {
        /**
         * The queries build on this name. It must stay equal to the entity's table.
         */
        const val TABLE_NAME = "dailies"
    }

    /** One row per project and day: a later write of the same day replaces it. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDaily(daily: DailyAchieve)

    /** The achieve of the last day before [simpleDate] (yyyy_MM_dd) that has one, or null. */
    @Query("SELECT achieve FROM $TABLE_NAME WHERE projectId = :projectId AND simpleDate < :simpleDate ORDER BY simpleDate DESC LIMIT 1")
    suspend fun getLastAchieveBefore(projectId: String, simpleDate: String): Int?
}
