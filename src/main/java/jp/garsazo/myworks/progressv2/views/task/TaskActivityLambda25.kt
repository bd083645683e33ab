package jp.garsazo.myworks.progressv2.views.task

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * The IntRef is shared by reference, so lambda25 can change a value other listeners see.
 */
class TaskActivityLambda25 (
					private val ref: Ref.IntRef
				) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        TaskActivity.lambda25(ref, dialog, which)
    }
}
