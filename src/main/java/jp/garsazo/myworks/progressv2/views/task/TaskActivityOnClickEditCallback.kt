package jp.garsazo.myworks.progressv2.views.task

import jp.garsazo.myworks.progressv2.helper.DialogHelper

/**
 * Renames the project with the name entered in the rename dialog.
 */
class TaskActivityOnClickEditCallback(private val activity: TaskActivity) : DialogHelper.EditCompleteCallback {
    /**
     * The text is passed as entered, and no empty check is made here.
     */
    override fun doComplete(editedText: String) {
        activity.viewModel.editProjectName(editedText)
    }
}
