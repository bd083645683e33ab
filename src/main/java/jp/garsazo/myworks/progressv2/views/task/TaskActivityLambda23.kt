package jp.garsazo.myworks.progressv2.views.task

/**
 * Runnable that forwards to TaskActivity.lambda23 with the captured activity.
 */
class TaskActivityLambda23 (
					private val activity: TaskActivity
				) : Runnable {
    override fun run() {
        TaskActivity.lambda23(activity)
    }
}
