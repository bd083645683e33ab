package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Time spent on a task or subtask. status (column entryType): 0 timer, 1 manual entry,
 * 2 timer stopped by force. A running timer has no endedAt.
 */
@Entity(tableName = "time_logs")
data class TimeLog(
    @PrimaryKey
    val id: String,
    val taskId: String,
    val subtaskId: String? = null,
    @ColumnInfo(name = "entryType", defaultValue = "0")
    val status: Int = 0,
    val startedAt: Date,
    val endedAt: Date? = null,
    @ColumnInfo(defaultValue = "0")
    val durationMinutes: Int = 0,
    @ColumnInfo(name = "createDate")
    val createdAt: Date? = null,
    @ColumnInfo(name = "updateDate")
    val updatedAt: Date? = null,
    @ColumnInfo(defaultValue = "0")
    val deleted: Int = 0
)
