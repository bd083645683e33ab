package jp.garsazo.myworks.progressv2.views.task

import android.view.View
import jp.garsazo.myworks.progressv2.room.table.Milestone

/**
 * Click listener carrying the activity, a string and the Milestone from when it was built; the
 * view may be null.
 */
class TaskActivityLoadMilestonePreview1Lambda1 (
					private val activity: TaskActivity,
					private val s: String,
					private val milestone: Milestone
				) : View.OnClickListener {
    override fun onClick(v: View?) {
        TaskActivityLoadMilestonePreview1.lambda1(activity, s, milestone, v)
    }
}
