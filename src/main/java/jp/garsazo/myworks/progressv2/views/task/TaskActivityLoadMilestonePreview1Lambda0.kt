package jp.garsazo.myworks.progressv2.views.task

import android.view.View

/**
 * Click listener carrying the activity and a fixed string to the milestone preview's lambda0.
 */
class TaskActivityLoadMilestonePreview1Lambda0 (
					private val activity: TaskActivity,
					private val s: String
				) : View.OnClickListener {
    override fun onClick(v: View) {
        TaskActivityLoadMilestonePreview1.lambda0(activity, s, v)
    }
}
