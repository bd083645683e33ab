package jp.garsazo.myworks.progressv2.views.task

import android.view.View

/**
 * Click listener that forwards the clicked view to TaskActivity.lambda33.
 */
class TaskActivityLambda33 (
					private val activity: TaskActivity
		) : View.OnClickListener {
    override fun onClick(v: View) {
        TaskActivity.lambda33(activity, v)
    }
}
