package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Holds only a subtask's id and start date. A null start date means no start date is set.
 */
data class SubtaskStartDate(
    val id: String,
    var startDate: Date?
)
