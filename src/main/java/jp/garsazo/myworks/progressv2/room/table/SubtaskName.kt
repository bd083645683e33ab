package jp.garsazo.myworks.progressv2.room.table

/**
 * Holds only a subtask's id and name. The name is nullable, so callers must handle a subtask
 * without a name.
 */
data class SubtaskName(
    val id: String,
    var name: String?
)
