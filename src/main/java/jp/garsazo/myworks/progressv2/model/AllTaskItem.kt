package jp.garsazo.myworks.progressv2.model

import java.util.Date

/**
 * One row of the combined task and subtask lists (TaskRoomRepository's UNION queries). path is
 * null for a task; parentTaskId/parentTaskName name a subtask's task. Columns a query does not
 * select keep their defaults.
 */
data class AllTaskItem(
    val id: String,
    val name: String? = null,
    val path: String? = null,
    val projectId: String? = null,
    val projectName: String? = null,
    val groupId: String? = null,
    val parentTaskId: String? = null,
    val parentTaskName: String? = null,
    val achieve: Int = 0,
    val startDate: Date? = null,
    val dueDate: Date? = null,
    val createDate: Date? = null,
    val updateDate: Date? = null,
    val deleted: Int = 0,
    val sortFlag: Int = 0,
    val todaysSort: Int = 0,
    val isSystem: Boolean = false,
    val milestoneName: String? = null,
    val weight: Int = 0
)
