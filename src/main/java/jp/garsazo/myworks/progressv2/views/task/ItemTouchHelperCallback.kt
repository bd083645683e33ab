package jp.garsazo.myworks.progressv2.views.task

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag reordering of the task list, in the custom order only (the sort the activity stores in the
 * project's preferences). List updates are held back from the first move until the view model
 * reports the new order saved (result 9) or not (result 5).
 */
class ItemTouchHelperCallback(private val activity: TaskActivity) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Read on every drag start, so a change of sort applies at once. A missing value counts as
        // "custom".
        val sortText = activity.getSharedPreferences(activity.projectId, Context.MODE_PRIVATE).getString("sortText", "custom")
        val dragFlags = if (sortText == "custom") ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        activity.isSettingItemSort = true
        // Must be set back to false once result 9 or 5 arrives, or the list stops following the
        // view model.
        activity.taskRecyclerAdapter.setDoNotUpdate(true)
        activity.taskRecyclerAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (activity.isSettingItemSort) {
            // Sends every task with its new index, not just the moved ones.
            activity.viewModel.updateSort(activity.taskRecyclerAdapter.allItemPosition)
        }
    }
}
