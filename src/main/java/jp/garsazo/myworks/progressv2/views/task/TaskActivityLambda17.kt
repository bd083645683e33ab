package jp.garsazo.myworks.progressv2.views.task

import androidx.lifecycle.Observer

/**
 * Observer of an untyped, nullable Pair; lambda17 must check element types itself.
 */
class TaskActivityLambda17 (
					private val activity: TaskActivity
				) : Observer<Pair<*, *>?> {
    override fun onChanged(value: Pair<*, *>?) {
        TaskActivity.lambda17(activity, value)
    }
}
