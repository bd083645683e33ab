package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Holds a subtask ID with its due date, which may be null.
 */
data class SubtaskDueDate (
    val id: String,
    var dueDate: Date?
)
