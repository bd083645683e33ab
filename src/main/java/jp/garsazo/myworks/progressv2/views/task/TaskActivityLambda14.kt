package jp.garsazo.myworks.progressv2.views.task

/**
 * Runnable holding a string fixed at construction and passed to lambda14.
 */
class TaskActivityLambda14 (
						private val activity: TaskActivity,
						private val s: String
		) : Runnable {
    override fun run() {
        TaskActivity.lambda14(activity, s)
    }
}
