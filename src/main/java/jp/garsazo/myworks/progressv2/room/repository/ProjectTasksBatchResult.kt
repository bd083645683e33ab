package jp.garsazo.myworks.progressv2.room.repository

import jp.garsazo.myworks.progressv2.room.table.Project

/**
 * Pairs a project with its task batch; groupName defaults to null when no group applies.
 */
data class ProjectTasksBatchResult(
    val project: Project,
    val taskData: ProjectTasksBatchData,
    val groupName: String? = null
)
