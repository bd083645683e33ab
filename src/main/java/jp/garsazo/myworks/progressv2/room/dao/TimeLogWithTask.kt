package jp.garsazo.myworks.progressv2.room.dao

import java.util.Date

/**
 * Nullable names come from the joined columns. subtaskName is null when the log has no live
 * subtask.
 */
data class TimeLogWithTask(
    val id: String,
    val taskId: String,
    val subtaskId: String?,
    val startedAt: Date,
    val endedAt: Date?,
    val durationMinutes: Int,
    val taskName: String?,
    val projectId: String?,
    val subtaskName: String? = null,
    val projectName: String? = null
)
