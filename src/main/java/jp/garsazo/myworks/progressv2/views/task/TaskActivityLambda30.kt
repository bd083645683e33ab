package jp.garsazo.myworks.progressv2.views.task

/**
 * Runnable that forwards to TaskActivity.lambda30 with the captured activity.
 */
class TaskActivityLambda30 (
					private val activity: TaskActivity
				) : Runnable {
    override fun run() {
        TaskActivity.lambda30(activity)
    }
}
