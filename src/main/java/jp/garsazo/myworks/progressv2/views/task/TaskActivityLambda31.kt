package jp.garsazo.myworks.progressv2.views.task

/**
 * Runnable that forwards to TaskActivity.lambda31 with the captured activity.
 */
class TaskActivityLambda31 (
					private val activity: TaskActivity
				) : Runnable {
    override fun run() {
        TaskActivity.lambda31(activity)
    }
}
