package jp.garsazo.myworks.progressv2.room.table

/**
 * todaysSort is a separate field from sort in TaskSort and is mutable per task.
 */
data class TaskTodaysSort(
    val id: String,
    var todaysSort: Int,
)
