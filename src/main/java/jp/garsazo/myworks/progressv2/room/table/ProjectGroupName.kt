package jp.garsazo.myworks.progressv2.room.table

/**
 * Partial row of project_groups holding only the group name (for a rename); the name may be null.
 */
data class ProjectGroupName(
    val id: String,
    var name: String?
)
