package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * startDate is mutable and nullable, so a task may have no start date.
 */
data class TaskStartDate(
    val id: String,
    var startDate: Date?,
)
