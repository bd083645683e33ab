package jp.garsazo.myworks.progressv2.views.task

import android.content.DialogInterface

/**
 * Dialog listener; "which" is passed with the captured list, so lambda28 can relate it to an
 * entry.
 */
class TaskActivityLambda28 (
					private val activity: TaskActivity,
					private val list: List<String>
				) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        TaskActivity.lambda28(activity, list, dialog, which)
    }
}
