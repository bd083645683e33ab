package jp.garsazo.myworks.progressv2.room.table

/**
 * Pairs a task id with an optional header emoji. Null means no emoji.
 */
data class TaskHeader (
    val id: String,
    val headerEmoji: String?,
)
