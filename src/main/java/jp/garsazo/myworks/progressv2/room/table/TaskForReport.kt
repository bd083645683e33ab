package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Task fields used for a report. The name and both dates are nullable, so a task may have none of
 * them.
 */
data class TaskForReport(
    val id: String,
    val name: String?,
    val achieve: Int,
    val sort: Int,
    val startDate: Date?,
    val dueDate: Date?,
)
