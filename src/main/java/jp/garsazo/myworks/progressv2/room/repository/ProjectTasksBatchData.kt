package jp.garsazo.myworks.progressv2.room.repository

import jp.garsazo.myworks.progressv2.room.table.Task

/**
 * Every field defaults to empty, zero, false or null, so a no-argument instance stands for a
 * project with no tasks loaded.
 */
data class ProjectTasksBatchData(
    val tasksInDuration: List<Task> = emptyList(),
    val totalTasksInDurationCount: Int = 0,
    val hasMoreTasksInDuration: Boolean = false,
    val scheduledTasks: List<Task> = emptyList(),
    val totalScheduledTasksCount: Int = 0,
    val hasMoreScheduledTasks: Boolean = false,
    val lastTask: Task? = null
)
