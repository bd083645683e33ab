package jp.garsazo.myworks.progressv2.room.table

/**
 * Partial row of projects keyed by id, used to read or write only the archived flag.
 */
data class ProjectArchived(
    val id: String,
    var archived: Boolean
)
