package jp.garsazo.myworks.progressv2.room.table

/**
 * Partial row of projects for the group id; null leaves the project outside any group.
 */
data class ProjectGroupIdModel(
    val id: String,
    var groupId: String?
)
