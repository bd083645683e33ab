package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Partial row of projects for the due date; null means no due date is set.
 */
data class ProjectDueDate(
    val id: String,
    var dueDate: Date?
)
