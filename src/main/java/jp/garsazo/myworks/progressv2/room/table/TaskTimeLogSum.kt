package jp.garsazo.myworks.progressv2.room.table

/**
 * Holds a per-task total as a whole-number count of minutes.
 */
data class TaskTimeLogSum(
    val taskId: String,
    val totalMinutes: Int,
)
