package jp.garsazo.myworks.progressv2.views.task

/**
 * Function taking a Long that returns whatever TaskActivity.lambda9 returns.
 */
class TaskActivityLambda9 (
					private val activity: TaskActivity
				) : (Long)->Any? {
    override fun invoke(selection: Long): Any? {
        return TaskActivity.lambda9(activity, selection)
    }
}
