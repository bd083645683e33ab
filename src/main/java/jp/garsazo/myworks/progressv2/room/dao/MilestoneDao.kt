package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import java.util.Date

import jp.garsazo.myworks.progressv2.room.table.Milestone

@Dao
interface MilestoneDao {
    companion object {
        const val TABLE_NAME = "milestones"
    }

    /**
     * Earliest target date first.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE projectId = :projectId AND deleted = 0 ORDER BY dueDate ASC")
    suspend fun getByProject(projectId: String): List<Milestone>

    @Query("SELECT * FROM $TABLE_NAME WHERE id = :id")
    suspend fun getById(id: String): Milestone?

    @Query("SELECT * FROM $TABLE_NAME WHERE id IN (:ids)")
    suspend fun getByIds(ids: List<String>): List<Milestone>

    /**
     * An existing row with the same key is replaced entirely. The returned value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(milestone: Milestone): Long

    @Update
    suspend fun update(milestone: Milestone)

    /**
     * A milestone is finished when finishDate is set. reopen clears it.
     */
    @Query("UPDATE $TABLE_NAME SET finishDate = :finishDate, updateDate = :updateDate WHERE id = :id")
    suspend fun finish(id: String, finishDate: Date, updateDate: Date = Date())

    /**
     * finishDate is cleared, so a later finish records a new date.
     */
    @Query("UPDATE $TABLE_NAME SET finishDate = NULL, updateDate = :updateDate WHERE id = :id")
    suspend fun reopen(id: String, updateDate: Date = Date())

    // Soft delete: the row stays, flagged with the time of deletion.
    @Query("UPDATE $TABLE_NAME SET deleted = 1, updateDate = :updateDate WHERE id = :id")
    suspend fun delete(id: String, updateDate: Date = Date())
}
