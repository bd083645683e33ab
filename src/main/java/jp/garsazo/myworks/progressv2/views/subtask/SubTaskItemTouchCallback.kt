package jp.garsazo.myworks.progressv2.views.subtask

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag reordering of the sub-task list, in the custom order only. The new order is saved when the
 * item is dropped.
 */
internal class SubTaskItemTouchCallback(private val activity: SubTaskActivity) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Only the "custom" order can be dragged. Swiping is always off.
        val dragFlags = if (activity.mSortText == "custom") ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        activity.isSettingItemSort = true
        // A long drag arrives as a series of onMove calls, each one row further.
        activity.mSubTaskRecyclerAdapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // isSettingItemSort stays set until the view model reports the sort saved (or failed).
        if (activity.isSettingItemSort) {
            // Indexes run from 0 to size - 1. Dragging c up two rows in [a, b, c] gives [c, a, b]
            // and saves (c, 0), (a, 1), (b, 2). id!! throws if a sub-task has no id.
            activity.viewModel.updateSort(activity.mSubTaskRecyclerAdapter.items.mapIndexed { index, item -> Pair(item.id!!, index) })
        }
    }
}
