package jp.garsazo.myworks.progressv2.views.task

import androidx.lifecycle.Observer
import jp.garsazo.myworks.progressv2.room.table.Project

/**
 * Observer of a nullable Project; null values reach lambda15 as they are.
 */
class TaskActivityLambda15 (
					private val activity: TaskActivity
				) : Observer<Project?> {
    override fun onChanged(value: Project?) {
        TaskActivity.lambda15(activity, value)
    }
}
