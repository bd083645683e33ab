package jp.garsazo.myworks.progressv2.views.task

import jp.garsazo.myworks.progressv2.room.table.Project

/**
 * Function taking a Project list that returns lambda19's result to the caller.
 */
class TaskActivityLambda19 (
					private val activity: TaskActivity
				) : (List<Project>)-> Any? {
    override fun invoke(projects: List<Project>): Any? {
        return TaskActivity.lambda19(activity, projects)
    }
}
