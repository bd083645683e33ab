package jp.garsazo.myworks.progressv2.views.task

import androidx.lifecycle.Observer

/**
 * Observer of Int values that forwards each change to lambda16.
 */
class TaskActivityLambda16 (
					private val activity: TaskActivity
				) : Observer<Int> {
    override fun onChanged(value: Int) {
        TaskActivity.lambda16(activity, value)
    }
}
