package jp.garsazo.myworks.progressv2.views.task

/**
 * Function taking a Long that returns whatever TaskActivity.lambda5 returns.
 */
class TaskActivityLambda5 (
					private val activity: TaskActivity
				) : (Long)->Any? {
    override fun invoke(selection: Long): Any? {
        return TaskActivity.lambda5(activity, selection)
    }
}
