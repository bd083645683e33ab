package jp.garsazo.myworks.progressv2.views.task

import jp.garsazo.myworks.progressv2.helper.DialogHelper

/**
 * Deletes the project once the user confirms; the view model's result 7 then closes the screen.
 */
class TaskActivityOnClickDeleteCallback(private val activity: TaskActivity) : DialogHelper.DeleteConfirmCallback {
    /**
     * Called only from the confirm dialog, so nothing is checked here.
     */
    override fun doDelete() {
        activity.viewModel.deleteProject()
    }
}
