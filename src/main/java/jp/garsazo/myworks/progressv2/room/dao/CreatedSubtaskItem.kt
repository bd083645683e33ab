package jp.garsazo.myworks.progressv2.room.dao

/**
 * A query result row: only id is guaranteed non-null.
 */
data class CreatedSubtaskItem(
    val id: String,
    val name: String?,
    val projectId: String?,
    val taskId: String?
)
