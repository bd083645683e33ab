// Stand-in for androidx.fragment:fragment's DialogFragment, the base of this app's dialog fragments
// (EmojiPickerDialog, ColorSystemDialog, MaterialDatePicker/TimePicker, bottom sheets).
package androidx.fragment.app

import android.app.Dialog

/**
 * A [Fragment] that keeps the framework android.app.DialogFragment behaviour (the base of every
 * androidx Fragment here): onCreateDialog makes the Dialog, a view from onCreateView becomes its
 * content, it is shown in onStart, and dismiss() removes the fragment. Adds the androidx
 * show(FragmentManager, tag) taking the androidx manager.
 */
@Suppress("DEPRECATION")
open class DialogFragment : Fragment() {

    /** Adds this fragment to [manager] with [tag] and shows its dialog once the transaction runs. */
    open fun show(manager: FragmentManager, tag: String?) = show(manager.frameworkManager, tag)

    /** As [show], but runs the transaction at once. */
    open fun showNow(manager: FragmentManager, tag: String?) {
        show(manager.frameworkManager, tag)
        // This runs every pending transaction, while androidx commits only this one at once.
        manager.frameworkManager.executePendingTransactions()
    }

    fun requireDialog(): Dialog =
        dialog ?: throw IllegalStateException("DialogFragment $this does not have a Dialog.")
}
