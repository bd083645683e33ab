// Stand-in for Material Components' MaterialTimePicker, the reminder-time picker of this app's
// settings (SettingsFragment).
package com.google.android.material.timepicker

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * A DialogFragment whose dialog is the framework android.app.TimePickerDialog (12- or 24-hour as
 * set), opened on the builder's hour and minute. OK stores the chosen time in [hour]/[minute] and
 * then calls the addOnPositiveButtonClickListener listeners (with the OK button as the view).
 * In a test: after show() and idling the main looper,
 * `val d = ShadowDialog.getLatestDialog() as TimePickerDialog; d.updateTime(7, 30);
 * d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()`.
 */
class MaterialTimePicker : DialogFragment() {
    private val positiveListeners = LinkedHashSet<View.OnClickListener>()
    private val negativeListeners = LinkedHashSet<View.OnClickListener>()
    private val cancelListeners = LinkedHashSet<DialogInterface.OnCancelListener>()
    private val dismissListeners = LinkedHashSet<DialogInterface.OnDismissListener>()

    /** Hour of day, 0..23. */
    val hour: Int get() = arguments?.getInt(ARG_HOUR) ?: 0

    /** Minute, 0..59. */
    val minute: Int get() = arguments?.getInt(ARG_MINUTE) ?: 0

    /**
     * The input mode is only stored, and the framework dialog ignores it. Material's picker opens
     * keyboard entry for INPUT_MODE_KEYBOARD.
     */
    val inputMode: Int get() = arguments?.getInt(ARG_INPUT_MODE) ?: INPUT_MODE_CLOCK

    fun addOnPositiveButtonClickListener(listener: View.OnClickListener): Boolean = positiveListeners.add(listener)
    fun removeOnPositiveButtonClickListener(listener: View.OnClickListener): Boolean = positiveListeners.remove(listener)
    fun clearOnPositiveButtonClickListeners() = positiveListeners.clear()
    fun addOnNegativeButtonClickListener(listener: View.OnClickListener): Boolean = negativeListeners.add(listener)
    fun addOnCancelListener(listener: DialogInterface.OnCancelListener): Boolean = cancelListeners.add(listener)
    fun addOnDismissListener(listener: DialogInterface.OnDismissListener): Boolean = dismissListeners.add(listener)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = arguments ?: Bundle().also { arguments = it }
        lateinit var dialog: TimePickerDialog
        dialog = TimePickerDialog(
            requireContext(),
            { _, h, m ->
                args.putInt(ARG_HOUR, h)
                args.putInt(ARG_MINUTE, m)
                val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                for (l in positiveListeners.toList()) l.onClick(button)
            },
            hour, minute, args.getInt(ARG_FORMAT) == TimeFormat.CLOCK_24H,
        )
        args.getCharSequence(ARG_TITLE)?.let { dialog.setTitle(it) }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, requireContext().getText(android.R.string.cancel)) { d, _ ->
            val button = (d as TimePickerDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
            for (l in negativeListeners.toList()) l.onClick(button)
            d.cancel()
        }
        return dialog
    }

    override fun onCancel(dialog: DialogInterface) {
        for (l in cancelListeners.toList()) l.onCancel(dialog)
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        for (l in dismissListeners.toList()) l.onDismiss(dialog)
        super.onDismiss(dialog)
    }

    class Builder {
        private var format = TimeFormat.CLOCK_12H
        private var hour = 0
        private var minute = 0
        private var title: CharSequence? = null
        private var inputMode = INPUT_MODE_CLOCK

        fun setTimeFormat(format: Int): Builder = apply { this.format = format }
        fun setHour(hour: Int): Builder = apply { this.hour = hour % 24 }
        fun setMinute(minute: Int): Builder = apply { this.minute = minute % 60 }
        fun setTitleText(title: CharSequence?): Builder = apply { this.title = title }
        fun setInputMode(inputMode: Int): Builder = apply { this.inputMode = inputMode }

        fun build(): MaterialTimePicker = MaterialTimePicker().also {
            it.arguments = Bundle().apply {
                putInt(ARG_FORMAT, format)
                putInt(ARG_HOUR, hour)
                putInt(ARG_MINUTE, minute)
                putInt(ARG_INPUT_MODE, inputMode)
                title?.let { t -> putCharSequence(ARG_TITLE, t) }
            }
        }
    }

    companion object {
        const val INPUT_MODE_CLOCK = 0
        const val INPUT_MODE_KEYBOARD = 1
        private const val ARG_FORMAT = "TIME_FORMAT"
        private const val ARG_HOUR = "TIME_HOUR"
        private const val ARG_MINUTE = "TIME_MINUTE"
        private const val ARG_TITLE = "TITLE_TEXT"
        private const val ARG_INPUT_MODE = "INPUT_MODE"
    }
}
