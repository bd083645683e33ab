package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * A task row of a project's task list, with the number of its subtasks, how many of them are
 * complete, and the name of its milestone.
 */
data class TaskWithChildCount(
    val id: String,
    val name: String?,
    val achieve: Int,
    val sort: Int,
    val headerEmoji: String?,
    val createDate: Date?,
    val startDate: Date?,
    val dueDate: Date?,
    val weight: Int = 0,
    val totalSubtasks: Int,
    val completeSubtasks: Int,
    val milestoneName: String?
)
