package jp.garsazo.myworks.progressv2.views.task

import androidx.lifecycle.Observer

/**
 * Observer of Int values that forwards each change to lambda21.
 */
class TaskActivityLambda21 (
					private val activity: TaskActivity
				) : Observer<Int> {
    override fun onChanged(value: Int) {
        TaskActivity.lambda21(activity, value)
    }
}
