// Stand-in for Material Components' MaterialDatePicker, the date picker of this app's project screen
// (start, due and finish dates in TaskActivity).
package com.google.android.material.datepicker

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.TimeZone

/**
 * A DialogFragment whose dialog is the framework android.app.DatePickerDialog, opened on the
 * selection (UTC-midnight millis, as with Material) or on today. OK calls every
 * addOnPositiveButtonClickListener listener with the UTC-midnight millis of the chosen day;
 * Cancel calls the negative-button listeners; cancel and dismiss listeners are called too.
 * Title and selection live in the fragment arguments, so they survive re-creation.
 *
 * In a test: `picker.show(supportFragmentManager, tag)`, `shadowOf(getMainLooper()).idle()`, then
 * `val d = ShadowDialog.getLatestDialog() as DatePickerDialog; d.updateDate(2024, 0, 15);
 * d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()`.
 * Only the single-date picker (Builder.datePicker(), S = Long) exists here.
 */
class MaterialDatePicker<S> : DialogFragment() {
    private val positiveListeners = LinkedHashSet<MaterialPickerOnPositiveButtonClickListener<in S>>()
    private val negativeListeners = LinkedHashSet<View.OnClickListener>()
    private val cancelListeners = LinkedHashSet<DialogInterface.OnCancelListener>()
    private val dismissListeners = LinkedHashSet<DialogInterface.OnDismissListener>()

    /** The chosen day (UTC-midnight millis), or null. */
    @Suppress("UNCHECKED_CAST")
    val selection: S?
        get() = arguments?.let { if (it.containsKey(ARG_SELECTION)) it.getLong(ARG_SELECTION) as S else null }

    /** The title given to the builder. */
    val headerText: String
        get() = arguments?.getCharSequence(ARG_TITLE)?.toString() ?: ""

    fun addOnPositiveButtonClickListener(listener: MaterialPickerOnPositiveButtonClickListener<in S>): Boolean =
        positiveListeners.add(listener)

    fun removeOnPositiveButtonClickListener(listener: MaterialPickerOnPositiveButtonClickListener<in S>): Boolean =
        positiveListeners.remove(listener)

    fun clearOnPositiveButtonClickListeners() = positiveListeners.clear()

    fun addOnNegativeButtonClickListener(listener: View.OnClickListener): Boolean = negativeListeners.add(listener)

    fun addOnCancelListener(listener: DialogInterface.OnCancelListener): Boolean = cancelListeners.add(listener)

    fun addOnDismissListener(listener: DialogInterface.OnDismissListener): Boolean = dismissListeners.add(listener)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        cal.timeInMillis = (selection as? Long) ?: todayInUtcMilliseconds()
        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                utc.clear()
                utc.set(year, month, day)
                val millis = utc.timeInMillis
                (arguments ?: Bundle().also { arguments = it }).putLong(ARG_SELECTION, millis)
                @Suppress("UNCHECKED_CAST")
                for (l in positiveListeners.toList()) l.onPositiveButtonClick(millis as S)
            },
            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH),
        )
        arguments?.getCharSequence(ARG_TITLE)?.let { dialog.setTitle(it) }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, requireContext().getText(android.R.string.cancel)) { d, _ ->
            val button = (d as DatePickerDialog).getButton(DialogInterface.BUTTON_NEGATIVE)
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

    /** Builds a picker; only [datePicker] (a single day as UTC millis) exists here. */
    class Builder<S> private constructor() {
        private var title: CharSequence? = null
        private var titleRes = 0
        private var selection: S? = null
        private var inputMode = INPUT_MODE_CALENDAR

        fun setTitleText(text: CharSequence?): Builder<S> = apply { title = text; titleRes = 0 }
        fun setTitleText(resId: Int): Builder<S> = apply { titleRes = resId; title = null }
        fun setSelection(selection: S?): Builder<S> = apply { this.selection = selection }
        /**
         * The mode is stored in the arguments but never read, so the framework calendar dialog
         * always opens. Material opens a text-entry field for INPUT_MODE_TEXT.
         */
        fun setInputMode(mode: Int): Builder<S> = apply { inputMode = mode }

        fun build(): MaterialDatePicker<S> = MaterialDatePicker<S>().also { picker ->
            picker.arguments = Bundle().apply {
                title?.let { putCharSequence(ARG_TITLE, it) }
                if (titleRes != 0) putInt(ARG_TITLE_RES, titleRes)
                (selection as? Long)?.let { putLong(ARG_SELECTION, it) }
                putInt(ARG_INPUT_MODE, inputMode)
            }
        }

        companion object {
            @JvmStatic fun datePicker(): Builder<Long> = Builder()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val res = arguments?.getInt(ARG_TITLE_RES) ?: 0
        if (res != 0) arguments?.putCharSequence(ARG_TITLE, requireContext().getText(res))
    }

    companion object {
        const val INPUT_MODE_CALENDAR = 0
        const val INPUT_MODE_TEXT = 1
        private const val ARG_TITLE = "TITLE_TEXT_KEY"
        private const val ARG_TITLE_RES = "TITLE_TEXT_RES_ID_KEY"
        private const val ARG_SELECTION = "SELECTION_KEY"
        private const val ARG_INPUT_MODE = "INPUT_MODE_KEY"

        /** Midnight (UTC) of today's UTC date, in millis. */
        @JvmStatic fun todayInUtcMilliseconds(): Long {
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            utc.set(Calendar.HOUR_OF_DAY, 0)
            utc.set(Calendar.MINUTE, 0)
            utc.set(Calendar.SECOND, 0)
            utc.set(Calendar.MILLISECOND, 0)
            return utc.timeInMillis
        }

        /** Midnight (UTC) of the first day of this UTC month, in millis. */
        @JvmStatic fun thisMonthInUtcMilliseconds(): Long {
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            utc.timeInMillis = todayInUtcMilliseconds()
            utc.set(Calendar.DAY_OF_MONTH, 1)
            return utc.timeInMillis
        }
    }
}
