package jp.garsazo.myworks.progressv2.room.dao

import java.util.Date

/**
 * A query result row: only id is guaranteed non-null.
 */
data class CreatedTaskItem(
    val id: String,
    val projectId: String?,
    val name: String?,
    val createDate: Date?
)
