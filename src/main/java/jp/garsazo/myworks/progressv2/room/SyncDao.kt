package jp.garsazo.myworks.progressv2.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SyncDao {
    /**
     * Returns null when no row has this id, which the repository treats as needing a sync.
     */
    @Query("SELECT * FROM updates WHERE tableName = :id")
    suspend fun getSyncData(id: String): Sync?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSyncData(sync: Sync)
}
