package jp.garsazo.myworks.progressv2.room.dao

/**
 * A task's latest logged achieve on or before a date.
 */
data class TaskAchieveAsOf(
    val taskId: String,
    val achieve: Int
)
