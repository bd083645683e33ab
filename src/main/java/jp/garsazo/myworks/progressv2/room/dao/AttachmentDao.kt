package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import jp.garsazo.myworks.progressv2.room.table.Attachment

@Dao
interface AttachmentDao {
    companion object {
        const val TABLE_NAME = "attachments"
    }

    /**
     * Returns an empty list when the task has no attachments.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE taskId = :taskId")
    suspend fun getAllByTaskId(taskId: String): List<Attachment>

    /**
     * COALESCE turns the SUM of an empty table into 0 instead of null. Every row is counted.
     */
    @Query("SELECT COALESCE(SUM(sizeBytes), 0) FROM $TABLE_NAME")
    suspend fun getTotalSize(): Long

    @Update
    suspend fun update(attachment: Attachment)
}
