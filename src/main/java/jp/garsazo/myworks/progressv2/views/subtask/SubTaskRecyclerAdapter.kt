package jp.garsazo.myworks.progressv2.views.subtask

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.databinding.RowSubTaskItemBinding
import jp.garsazo.myworks.progressv2.model.SubTaskModel
import java.util.Collections

/**
 * The sub-task rows of SubTaskActivity. It takes its list from the activity's view model.
 */
class SubTaskRecyclerAdapter(
    activity: SubTaskActivity,
    private val listener: SubTaskRecyclerAdapterListener
) : RecyclerView.Adapter<SubTaskRecyclerAdapter.ViewHolder>() {

    interface SubTaskRecyclerAdapterListener {
        fun onCircleClick(v: View, item: SubTaskModel, position: Int)
        fun onLongClick(v: View, item: SubTaskModel, position: Int)
        fun onItemClick(v: View, item: SubTaskModel, position: Int)
    }

    class ViewHolder(val binding: RowSubTaskItemBinding) : RecyclerView.ViewHolder(binding.root)

    internal val items = ArrayList<SubTaskModel>()

    init {
        /**
         * activity.viewModel must be set before this adapter is built. The activity is the
         * lifecycle owner, so updates stop once it is destroyed.
         */
        activity.viewModel.subTaskList.observe(activity) { list ->
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    internal fun moveItem(from: Int, to: Int) {
        // from and to are adjacent, as in each onMove step. A swap across a gap would not match
        // what notifyItemMoved tells the list.
        Collections.swap(items, from, to)
        notifyItemMoved(from, to)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RowSubTaskItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            txtSubTaskTitle.text = item.name
            txtSubTaskAchieve.text = "${item.achieve}%"
            progressBarSubTask.setProgress(item.achieve.toFloat())
            // Only exactly 100 counts as done.
            imgSubTaskHeader.setImageResource(if (item.achieve == 100) R.drawable.ic_sub_task_done else R.drawable.ic_sub_task_undone)
            // adapterPosition is read at click time, so it follows moves made since the bind. It
            // is -1 (NO_POSITION) while the row is being removed.
            imgSubTaskHeaderFrame.setOnClickListener { listener.onCircleClick(it, item, holder.adapterPosition) }
            root.setOnClickListener { listener.onItemClick(it, item, holder.adapterPosition) }
            root.setOnLongClickListener {
                listener.onLongClick(it, item, holder.adapterPosition)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }
}
