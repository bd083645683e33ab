package jp.garsazo.myworks.progressv2.room.table

/**
 * Holds a subtask ID with its description, which may be null.
 */
data class SubtaskDescription (
    val id: String,
    var description: String?
)
