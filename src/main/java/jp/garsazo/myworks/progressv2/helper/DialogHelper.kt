package jp.garsazo.myworks.progressv2.helper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.databinding.DialogMultilineInputBinding
import jp.garsazo.myworks.progressv2.databinding.DialogSimpleInputBinding

/**
 * The app's common dialogs.
 */
object DialogHelper {

    /** Gets the text of an edit dialog when OK is pressed. */
    interface EditCompleteCallback {
        /**
         * Called only by the OK button. Cancel has a null listener, so it only closes the dialog.
         */
        fun doComplete(editedText: String)
    }

    /** Gets the user's confirmation of a delete. */
    interface DeleteConfirmCallback {
        /**
         * Called only by the Delete button. Cancel and dismissing the dialog call nothing.
         */
        fun doDelete()
    }

    /** A one-line input titled [title], starting with [message], its field labelled [editTitle]. */
    fun showSimpleEditDialog(context: Context, title: String, message: String, editTitle: String, callback: EditCompleteCallback) {
        // The OK handler reads the field when OK is pressed, so it gets the user's edit, not the
        // starting message.
        val binding = DialogSimpleInputBinding.inflate(LayoutInflater.from(context))
        binding.textInputLayout.hint = editTitle
        binding.editText.setText(message)
        // The text is not checked. An empty field still reaches doComplete as "".
        MaterialAlertDialogBuilder(context)
            .setTitle(title)
            .setView(binding.root)
            .setPositiveButton(context.getString(R.string.ok)) { _, _ -> callback.doComplete(binding.editText.text.toString()) }
            .setNegativeButton(context.getString(R.string.cancel), null)
            .show()
    }

    /** A multi-line input starting with [message]. */
    fun showMultilineEditDialog(context: Context, message: String, callback: EditCompleteCallback) {
        val binding = DialogMultilineInputBinding.inflate(LayoutInflater.from(context))
        binding.editText.setText(message)
        MaterialAlertDialogBuilder(context)
            .setView(binding.root)
            .setPositiveButton(context.getString(R.string.ok)) { _, _ -> callback.doComplete(binding.editText.text.toString()) }
            .setNegativeButton(context.getString(R.string.cancel), null)
            .show()
    }

    /** Asks before [name] is deleted; Delete runs [callback]. */
    fun showDeleteConfirmDialog(activity: Activity, name: String, callback: DeleteConfirmCallback) {
        MaterialAlertDialogBuilder(activity)
            .setTitle(activity.getString(R.string.delete))
            .setMessage(activity.getString(R.string.delete_confirm_message, name))
            .setPositiveButton(activity.getString(R.string.delete)) { _, _ -> callback.doDelete() }
            .setNegativeButton(activity.getString(R.string.cancel), null)
            .show()
    }

    /** A list of [items]; [listener] gets the index of the item tapped. */
    fun showSelectDialog(activity: Activity, items: Array<String>, listener: DialogInterface.OnClickListener) {
        // There are no buttons. A tap calls listener with the item's index and also closes the
        // list.
        MaterialAlertDialogBuilder(activity)
            .setItems(items, listener)
            .show()
    }

    /** Asks once more before the account is deleted; OK runs [onConfirm]. */
    fun showConfirmDeleteAccountDialog(activity: Activity, onConfirm: () -> Unit) {
        // onConfirm runs only on OK. Cancel or dismissing the dialog leaves the account untouched.
        MaterialAlertDialogBuilder(activity)
            .setTitle(activity.getString(R.string.delete_account))
            .setMessage(activity.getString(R.string.confirm_delete_account))
            .setPositiveButton(activity.getString(R.string.ok)) { _, _ -> onConfirm() }
            .setNegativeButton(activity.getString(R.string.cancel), null)
            .show()
    }
}
