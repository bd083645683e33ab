package jp.garsazo.myworks.progressv2.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import jp.garsazo.myworks.progressv2.databinding.ViewEmojiPickerBinding

/**
 * Offers emojis to pick; the host activity, an [EmojiPickerDialogListener], gets the pick or the
 * cancel.
 */
class EmojiPickerDialog : DialogFragment() {

    interface EmojiPickerDialogListener {
        fun onCancel(dialog: DialogFragment)
        fun onChoose(dialog: DialogFragment, emoji: String?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ViewEmojiPickerBinding.inflate(inflater, container, false)
        // Null when the host activity is not a listener; then picks are ignored and Cancel only
        // dismisses.
        val listener = requireActivity() as? EmojiPickerDialogListener
        binding.emojiPicker.setOnEmojiPickedListener { item -> listener?.onChoose(this, item.emoji) }
        // onCancel returns Unit, so dismiss runs only without a listener; with one, the listener
        // decides.
        binding.btnCancel.setOnClickListener { listener?.onCancel(this) ?: dismiss() }
        return binding.root
    }
}
