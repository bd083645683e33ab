package jp.garsazo.myworks.progressv2.room.table

/**
 * Partial row of projects for the description column; a null description is allowed.
 */
data class ProjectDescription(
    val id: String,
    var description: String?
)
