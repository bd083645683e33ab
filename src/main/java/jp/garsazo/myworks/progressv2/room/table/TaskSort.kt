package jp.garsazo.myworks.progressv2.room.table

/**
 * The id is fixed and sort is mutable. Data-class equality compares both fields.
 */
data class TaskSort(
    val id: String,
    var sort: Int,
)
