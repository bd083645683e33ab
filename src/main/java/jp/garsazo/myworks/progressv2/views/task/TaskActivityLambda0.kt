package jp.garsazo.myworks.progressv2.views.task

/**
 * Runnable that forwards to TaskActivity.lambda0 with the captured activity.
 */
class TaskActivityLambda0 (private val activity: TaskActivity ) : Runnable {
    override fun run() {
        TaskActivity.lambda0(activity)
    }
}
