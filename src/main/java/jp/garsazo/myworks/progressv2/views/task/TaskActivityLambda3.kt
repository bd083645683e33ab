package jp.garsazo.myworks.progressv2.views.task

import android.content.DialogInterface

/**
 * Dialog button listener; the dialog and "which" pass through unchanged, including null.
 */
class TaskActivityLambda3 (
					private val activity: TaskActivity
		) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        TaskActivity.lambda3(activity, dialog, which)
    }
}
