package jp.garsazo.myworks.progressv2.room

import java.util.Calendar

class SyncRepository private constructor(private val syncDao: SyncDao) {

    /**
     * True when there is no row, no date, or the last sync is more than one day before now.
     */
    suspend fun isNeedSync(id: String): Boolean {
        val sync = syncDao.getSyncData(id)
        sync?.syncDate?.let {
            val comparisonDate = Calendar.getInstance()
            // Comparison point is exactly 24 hours back by calendar day, so a sync at 10:00
            // yesterday is stale from 10:00 today.
            comparisonDate.add(Calendar.DATE, -1)
            return it.before(comparisonDate.time)
        }
        return true
    }

    suspend fun saveSyncDate(sync: Sync) {
        syncDao.insertSyncData(sync)
    }


    companion object {
        @Volatile
        private var instance: SyncRepository? = null

        /**
         * Double-checked locking: only the first caller's DAO is kept, and later arguments are
         * ignored.
         */
        fun getInstance(syncDao: SyncDao) =
            instance ?: synchronized(this) {
                instance ?: SyncRepository(syncDao).also { instance = it }
            }
    }
}
