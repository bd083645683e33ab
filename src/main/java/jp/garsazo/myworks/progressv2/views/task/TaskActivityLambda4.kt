package jp.garsazo.myworks.progressv2.views.task

import android.content.DialogInterface

/**
 * Captures nothing, so TaskActivity.lambda4 sees only the dialog and button.
 */
class TaskActivityLambda4: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        TaskActivity.lambda4(dialog, which)
    }
}
