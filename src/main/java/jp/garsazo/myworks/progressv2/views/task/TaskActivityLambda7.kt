package jp.garsazo.myworks.progressv2.views.task

/**
 * Function taking a Long that returns whatever TaskActivity.lambda7 returns.
 */
class TaskActivityLambda7 (
					private val activity: TaskActivity
				) : (Long)->Any? {
    override fun invoke(selection: Long): Any? {
        return TaskActivity.lambda7(activity, selection)
    }
}
