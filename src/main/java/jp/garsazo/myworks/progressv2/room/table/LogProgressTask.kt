package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Date

/**
 * A task's achieve on one date; one row per task and date.
 */
@Entity(tableName = "log_progress_tasks", primaryKeys = ["targetTaskId", "date"])
data class LogProgressTask(
    val targetTaskId: String,
    val date: Date,
    @ColumnInfo(defaultValue = "0")
    var achieve: Int = 0,
    @ColumnInfo(defaultValue = "0")
    var individualValue: Int = 0,
    var timestamp: Date? = null,
    @ColumnInfo(defaultValue = "0")
    var isManual: Boolean = false
)
