package jp.garsazo.myworks.progressv2.views.subtask

/**
 * Finishes the observer's activity when posted, for example through the activity's handler.
 */
internal class FinishActivityRunnable(private val observer: SubTaskAccessObserver) : Runnable {

    override fun run() {
        observer.activity.finish()
    }
}
