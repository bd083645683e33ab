// Stand-in for Material Components' BottomSheetDialogFragment, the base of this app's
// MilestoneEditBottomSheetFragment.
package com.google.android.material.bottomsheet

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** A DialogFragment whose dialog is a [BottomSheetDialog]; onCreateView's view is the sheet content. */
open class BottomSheetDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)
}
