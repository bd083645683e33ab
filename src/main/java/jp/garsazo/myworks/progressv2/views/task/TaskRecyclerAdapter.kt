package jp.garsazo.myworks.progressv2.views.task

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import jp.garsazo.myworks.progressv2.databinding.RowTaskItemBinding
import jp.garsazo.myworks.progressv2.room.table.TaskSort
import jp.garsazo.myworks.progressv2.room.table.TaskWithChildCount
import jp.garsazo.myworks.progressv2.utility.DateUtil
import jp.garsazo.myworks.progressv2.utility.WeightUtil

/**
 * The task rows of TaskActivity. It takes its list from the activity's view model, except while a
 * drag is being saved (setDoNotUpdate). A long press starts select mode, where a tap selects or
 * unselects a task.
 */
class TaskRecyclerAdapter(
    activity: TaskActivity,
    private val listener: TaskRecyclerAdapterListener
) : RecyclerView.Adapter<TaskRecyclerAdapter.ViewHolder>() {

    interface TaskRecyclerAdapterListener {
        fun onItemClick(v: View, itemId: String, taskName: String)
        fun onLongClick(v: View, item: TaskWithChildCount, position: Int)
        fun onBulkSelectStart(itemId: String, position: Int)
        fun onBulkSelectCancel()
    }

    class ViewHolder(val binding: RowTaskItemBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = ArrayList<TaskWithChildCount>()
    private var doNotUpdate = false
    private var selectMode = false
    /**
     * Insertion-ordered, so getSelectedTaskIds lists tasks in the order they were picked, each id
     * once.
     */
    private val selectedTaskIds = LinkedHashSet<String>()

    /** Every task with its position in the list, as a sort order. */
    val allItemPosition: List<TaskSort>
        get() = items.mapIndexed { index, item -> TaskSort(item.id, index) }

    /**
     * While doNotUpdate is set, values are dropped, not queued. Only the next taskList value after
     * it is cleared refreshes the rows.
     */
    init {
        activity.viewModel.taskList.observe(activity) { list ->
            if (doNotUpdate) return@observe
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun setDoNotUpdate(doNotUpdate: Boolean) {
        this.doNotUpdate = doNotUpdate
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        // Leaving select mode drops the selection. Entering it keeps ids added before.
        if (!selectMode) selectedTaskIds.clear()
        notifyDataSetChanged()
    }

    fun addSelectedTaskId(itemId: String, position: Int) {
        selectedTaskIds.add(itemId)
        // position must be the row of itemId, or the wrong row is redrawn.
        notifyItemChanged(position)
    }

    fun getSelectedTaskIds(): List<String> = selectedTaskIds.toList()

    /**
     * Like the sub-task list, each call moves a row by one step.
     */
    internal fun moveItem(from: Int, to: Int) {
        Collections.swap(items, from, to)
        notifyItemMoved(from, to)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RowTaskItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            txtTitle.text = item.name
            // A null emoji sets an empty text. The view is recycled, so it is always set.
            textTitleHeader.text = item.headerEmoji ?: ""
            txtAchieve.text = "${item.achieve}%"
            progressBar.setProgress(item.achieve.toFloat())
            txtChildSubtaskCount.text = "${item.completeSubtasks}/${item.totalSubtasks}"
            txtChildSubtaskCount.visibility = if (item.totalSubtasks > 0) View.VISIBLE else View.GONE
            // Hidden only when both dates are missing.
            dateRangeContainer.visibility = if (item.startDate == null && item.dueDate == null) View.GONE else View.VISIBLE
            // A missing date shows as "--/--/--". With only a due date, the text is "--/--/-- - "
            // followed by the due date.
            txtDateRange.text = listOf(item.startDate, item.dueDate).joinToString(" - ") { date ->
                date?.let { DateUtil.transformLocaleDate(DateUtil.getLocalDate(it)) } ?: "--/--/--"
            }
            txtMilestoneName.text = item.milestoneName
            milestoneLabel.visibility = if (item.milestoneName == null) View.GONE else View.VISIBLE
            txtWeightLabel.text = "×${WeightUtil.effectiveWeight(item.weight)}"
            // Shown only when the effective weight is above 1, e.g. "×2". A weight of 1 is not
            // marked.
            weightLabelContainer.visibility = if (WeightUtil.effectiveWeight(item.weight) > 1) View.VISIBLE else View.GONE
            checkSelect.visibility = if (selectMode) View.VISIBLE else View.GONE
            // Set on every bind, because a recycled row may have shown a selected task.
            checkSelect.isChecked = item.id in selectedTaskIds
            root.setOnClickListener {
                if (!selectMode) {
                    // A null name is passed as an empty string.
                    listener.onItemClick(it, item.id, item.name ?: "")
                } else {
                    // A toggle: remove returns false when the id was not selected, so it is added
                    // instead.
                    if (!selectedTaskIds.remove(item.id)) selectedTaskIds.add(item.id)
                    notifyItemChanged(holder.adapterPosition)
                    // Unselecting the last task leaves select mode.
                    if (selectedTaskIds.isEmpty()) listener.onBulkSelectCancel()
                }
            }
            root.setOnLongClickListener {
                listener.onLongClick(it, item, holder.adapterPosition)
                // A long press both reports the long click and starts select mode with this task.
                listener.onBulkSelectStart(item.id, holder.adapterPosition)
                true
            }
        }
    }
}
