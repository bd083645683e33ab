package jp.garsazo.myworks.progressv2.views.task

import android.view.View

/**
 * Click listener whose view may be null when it reaches lambda27.
 */
class TaskActivityLambda27 (
					private val activity: TaskActivity
					) : View.OnClickListener {
    override fun onClick(v: View?) {
        TaskActivity.lambda27(activity, v)
    }
}
