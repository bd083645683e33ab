package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.ColumnInfo

/**
 * Minutes logged on one project's tasks, with the number of log entries.
 */
data class ProjectTimeSum(
    val projectId: String,
    val projectName: String?,
    val colorCode: String?,
    @ColumnInfo(name = "total_minutes")
    val totalMinutes: Int,
    @ColumnInfo(name = "entry_count")
    val entryCount: Int
)
