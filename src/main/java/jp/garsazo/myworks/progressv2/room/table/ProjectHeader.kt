package jp.garsazo.myworks.progressv2.room.table

/**
 * Partial row of projects for the header emoji; null is allowed.
 */
data class ProjectHeader(
    val id: String,
    var headerEmoji: String?
)
