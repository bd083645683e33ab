package jp.garsazo.myworks.progressv2.views.subtask

import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import jp.garsazo.myworks.progressv2.R

/**
 * The task menu (R.menu.taskpop) of SubTaskActivity: rename, delete or copy the task.
 */
internal class TaskMenuItemClickListener(
    private val activity: SubTaskActivity,
    private val taskName: String
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.taskEdit -> {
                val editText = EditText(activity)
                // The field starts with the name captured when the menu was built.
                editText.setText(taskName)
                AlertDialog.Builder(activity)
                    .setTitle(R.string.edit_task)
                    .setView(editText)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        val text = editText.text.toString()
                        // An empty name is ignored and the dialog just closes. A name of only
                        // spaces is still sent.
                        if (text.isNotEmpty()) {
                            activity.viewModel.editTaskName(activity.mTaskId, text)
                        }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
            // Deleting finishes the screen (RESULT_DELETE_TASK).
            R.id.taskDelete -> AlertDialog.Builder(activity)
                .setTitle(R.string.delete)
                .setMessage(taskName)
                .setPositiveButton(R.string.delete) { _, _ -> activity.viewModel.deleteTask(activity.mTaskId) }
                .setNegativeButton(R.string.cancel, null)
                .show()
            // An empty list is passed while the sub-tasks have not loaded yet.
            R.id.taskCopy -> activity.viewModel.copyTask(activity, activity.mTaskId, taskName, activity.viewModel.subTaskList.value ?: emptyList())
        }
        // Every item counts as handled, including ids not listed above.
        return true
    }
}
