package jp.garsazo.myworks.progressv2.views.milestone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.databinding.RowMilestoneItemBinding
import jp.garsazo.myworks.progressv2.databinding.RowMilestoneSectionHeaderBinding
import jp.garsazo.myworks.progressv2.room.table.Milestone
import jp.garsazo.myworks.progressv2.room.table.MilestoneStatus
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.utility.WeightUtil

/**
 * The milestones of MilestoneListActivity in two sections, planned then achieved; a section with
 * no milestones has no header. A row shows the progress of the milestone's tasks (weighted as the
 * project's progress is) and their count.
 */
class MilestoneAdapter(private val activity: MilestoneListActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // a header's string resource (Int) or a Milestone
    private var rows: List<Any> = emptyList()
    private var tasksByMilestone: Map<String, List<Task>> = emptyMap()

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1

        fun formatDate(date: Date): String = SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(date)

        /** The due date as the edit sheet shows it; empty without one. */
        fun formatDueLabel(milestone: Milestone): CharSequence = milestone.dueDate?.let { formatDate(it) } ?: ""
    }

    class HeaderViewHolder(val binding: RowMilestoneSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    class ItemViewHolder(val binding: RowMilestoneItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(milestones: List<Milestone>, tasks: Map<String, List<Task>>) {
        /**
         * Every status other than PLANNED lands in the achieved section.
         */
        val (planned, achieved) = milestones.partition { it.status == MilestoneStatus.PLANNED }
        /**
         * A header is an Int resource id and an item is a Milestone. getItemViewType and
         * onBindViewHolder tell them apart only by that type, so no other kind of row may be
         * added. Empty sections are dropped together with their header.
         */
        rows = listOf(R.string.milestone_planned to planned, R.string.milestone_achieved to achieved)
            .filter { it.second.isNotEmpty() }
            .flatMap { (header, items) -> listOf(header) + items }
        tasksByMilestone = tasks
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] is Int) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(RowMilestoneSectionHeaderBinding.inflate(inflater, parent, false))
        } else {
            ItemViewHolder(RowMilestoneItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (holder is HeaderViewHolder) {
            holder.binding.sectionHeaderText.setText(row as Int)
            return
        }
        val milestone = row as Milestone
        val binding = (holder as ItemViewHolder).binding
        // A milestone missing from the map counts as having no tasks.
        val tasks = tasksByMilestone[milestone.id].orEmpty()
        val weights = tasks.sumOf { WeightUtil.effectiveWeight(it.weight) }
        // Weighted mean with integer division. Achieves 50 and 100 with weights 1 and 3 give 350 /
        // 4 = 87. With no tasks weights is 0 and the progress is 0.
        val progress = if (weights == 0) 0 else tasks.sumOf { it.achieve * WeightUtil.effectiveWeight(it.weight) } / weights

        binding.milestoneName.text = milestone.name
        binding.milestoneDueDate.text = formatDueLabel(milestone)
        // The finished-on line shows only when a finish date is set.
        binding.milestoneFinishedOn.visibility = if (milestone.finishDate == null) View.GONE else View.VISIBLE
        binding.milestoneFinishedOn.text =
            milestone.finishDate?.let { activity.getString(R.string.milestone_finished_on, formatDate(it)) }
        binding.milestoneProgress.setProgress(progress)
        binding.milestoneProgressPercent.text = "$progress%"
        binding.milestoneTasksCount.text = activity.getString(R.string.milestone_task_count, tasks.size)
        binding.milestoneCard.setOnClickListener { activity.openEditSheet(milestone.id) }
        binding.milestoneCard.setOnLongClickListener {
            activity.showMilestoneMenu(it, milestone)
            true
        }
    }
}
