package jp.garsazo.myworks.progressv2.views.task

import android.view.View

/**
 * Click listener that forwards the captured activity and string array to TaskActivity.lambda1.
 */
class TaskActivityLambda1 (
			private val activity: TaskActivity,
			private val ss: Array<String>
		) : View.OnClickListener {
    override fun onClick(v: View) {
        TaskActivity.lambda1(activity, ss, v)
    }
}
