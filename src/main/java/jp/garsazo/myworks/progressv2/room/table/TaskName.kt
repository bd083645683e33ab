package jp.garsazo.myworks.progressv2.room.table

/**
 * Only name is var, so it can be changed while the id stays fixed.
 */
data class TaskName(
    val id: String,
    var name: String?,
)
