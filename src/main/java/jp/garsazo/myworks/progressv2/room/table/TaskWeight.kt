package jp.garsazo.myworks.progressv2.room.table

/**
 * Both fields are read-only. Unlike TaskOfProject, weight has no default here.
 */
data class TaskWeight(
    val id: String,
    val weight: Int,
)
