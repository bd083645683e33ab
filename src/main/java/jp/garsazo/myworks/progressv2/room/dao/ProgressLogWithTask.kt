package jp.garsazo.myworks.progressv2.room.dao

import java.util.Date

/**
 * A progress log row joined with its task's id and name.
 */
data class ProgressLogWithTask(
    val date: Date,
    val achieve: Int,
    val change: String?,
    val updateDate: Date?,
    val taskId: String,
    val taskName: String?
)
