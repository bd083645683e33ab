package jp.garsazo.myworks.progressv2.views.task

import androidx.lifecycle.Observer

/**
 * Observer of nullable strings; null is forwarded to lambda18 unchanged.
 */
class TaskActivityLambda18 (
					private val activity: TaskActivity
				) : Observer<String?> {
    override fun onChanged(value: String?) {
        TaskActivity.lambda18(activity, value)
    }
}
