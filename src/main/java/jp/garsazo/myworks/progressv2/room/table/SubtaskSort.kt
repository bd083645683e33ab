package jp.garsazo.myworks.progressv2.room.table

/**
 * Pairs a subtask id with its sort value. Sort is mutable, so the order can be changed in place.
 */
data class SubtaskSort(
    val id: String,
    var sort: Int
)
