package jp.garsazo.myworks.progressv2.room.dao

/**
 * projectId is nullable because the column may hold null for a task.
 */
data class TaskProjectId(
    val id: String,
    val projectId: String?
)
