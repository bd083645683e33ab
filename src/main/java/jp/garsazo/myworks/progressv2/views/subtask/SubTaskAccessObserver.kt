package jp.garsazo.myworks.progressv2.views.subtask

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import jp.garsazo.myworks.progressv2.R

/**
 * Handles SubTaskViewModel's result codes for the screen.
 */
internal class SubTaskAccessObserver(val activity: SubTaskActivity) : Observer<Int> {

    /**
     * Codes not listed here are ignored.
     */
    override fun onChanged(value: Int) {
        when (value) {
            // The list covers the empty image while it has rows.
            SubTaskViewModel.RESULT_OK -> activity.findViewById<View>(R.id.subTaskListView).visibility = View.VISIBLE
            SubTaskViewModel.RESULT_EMPTY -> activity.findViewById<View>(R.id.subTaskListView).visibility = View.GONE
            SubTaskViewModel.RESULT_GET_DATA_FAILED, SubTaskViewModel.RESULT_GET_PROJECT_FAILED, SubTaskViewModel.RESULT_GET_TASK_FAILED ->
                Toast.makeText(activity, R.string.failed_get_data, Toast.LENGTH_SHORT).show()
            SubTaskViewModel.RESULT_NEED_RELOAD, SubTaskViewModel.RESULT_UPDATE_TASK_NAME -> activity.updateUI()
            SubTaskViewModel.RESULT_UPDATE_FAILED -> {
                // Cleared on failure as well as on success. If it stayed set, every later
                // clearView would save the order again, even without a move.
                activity.isSettingItemSort = false
                Toast.makeText(activity, R.string.failed_update, Toast.LENGTH_SHORT).show()
            }
            SubTaskViewModel.RESULT_UPDATE_SORT -> activity.isSettingItemSort = false
            SubTaskViewModel.RESULT_DELETE_TASK -> activity.handler.postDelayed(FinishActivityRunnable(this), SubTaskActivity.REFRESH_DELAY_TIME)
            SubTaskViewModel.RESULT_TASK_COPIED -> Toast.makeText(activity, R.string.copied, Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }
}
