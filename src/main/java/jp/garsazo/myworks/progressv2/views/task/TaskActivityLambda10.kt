package jp.garsazo.myworks.progressv2.views.task

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

/**
 * Date picker positive button listener; the selection goes untyped to lambda10 with the function.
 */
class TaskActivityLambda10 (
					private val function: (Any?)-> Any?
			) : MaterialPickerOnPositiveButtonClickListener<Any?> {
    override fun onPositiveButtonClick(selection: Any?) {
        TaskActivity.lambda10(function, selection)
    }
}
