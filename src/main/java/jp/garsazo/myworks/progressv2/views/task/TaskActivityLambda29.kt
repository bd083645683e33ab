package jp.garsazo.myworks.progressv2.views.task

import android.view.View

/**
 * Click listener carrying an Int fixed at construction to lambda29.
 */
class TaskActivityLambda29 (
					private val activity: TaskActivity,
					private val i: Int
				) : View.OnClickListener {
    override fun onClick(v: View?) {
        TaskActivity.lambda29(activity, i, v)
    }
}
