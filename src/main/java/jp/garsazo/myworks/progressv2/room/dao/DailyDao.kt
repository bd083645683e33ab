package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao

/**
 * The daily achieve history (table dailies, entity DailyAchieve).
 */
@Dao
interface DailyDao {
    companion object {
        const val TABLE_NAME = "dailies"
    }
}
