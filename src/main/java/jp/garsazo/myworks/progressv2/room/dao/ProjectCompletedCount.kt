package jp.garsazo.myworks.progressv2.room.dao

/**
 * Number of completed tasks of one project.
 */
data class ProjectCompletedCount(
    val projectId: String?,
    val count: Int
)
