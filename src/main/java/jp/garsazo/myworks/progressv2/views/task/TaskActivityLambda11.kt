package jp.garsazo.myworks.progressv2.views.task

/**
 * Runnable that forwards to TaskActivity.lambda11 with the captured activity.
 */
class TaskActivityLambda11 (
					private val activity: TaskActivity
				) : Runnable {
    override fun run() {
        TaskActivity.lambda11(activity)
    }
}
