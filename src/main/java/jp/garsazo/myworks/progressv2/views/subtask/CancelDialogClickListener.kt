package jp.garsazo.myworks.progressv2.views.subtask

import android.content.DialogInterface

/**
 * The cancel button of the add-sub-task dialog: closes the dialog and adds nothing.
 */
internal class CancelDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The dialog is nullable here; a null one is ignored.
        dialog?.dismiss()
    }
}
