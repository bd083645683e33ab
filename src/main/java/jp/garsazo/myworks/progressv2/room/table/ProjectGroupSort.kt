package jp.garsazo.myworks.progressv2.room.table

/**
 * Partial row of project_groups that touches only the sort order column.
 */
data class ProjectGroupSort(
    val id: String,
    var sort: Int
)
