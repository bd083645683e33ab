package jp.garsazo.myworks.progressv2.views.task

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * Shares the IntRef with other listeners; lambda26 gets the ref, list, activity, dialog and button
 * in that order.
 */
class TaskActivityLambda26 (
					private val ref: Ref.IntRef,
					private val list: List<String>,
					private val activity: TaskActivity
				) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        TaskActivity.lambda26(ref, list, activity, dialog, which)
    }
}
