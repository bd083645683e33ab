package jp.garsazo.myworks.progressv2.views.graph

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.garsazo.myworks.progressv2.databinding.RowItemDailyLogBinding
import jp.garsazo.myworks.progressv2.model.DailyItem

/**
 * The daily achieve history, newest day first, each day with its change from the day before it
 * (the first recorded day against 0).
 */
class DailyLogRecyclerAdapter : RecyclerView.Adapter<DailyLogRecyclerAdapter.ViewHolder>() {

    private var items: List<Pair<DailyItem, Int>> = emptyList()

    /** [dailyData] is in date order, as GraphPresenter delivers it. */
    fun setItems(dailyData: List<DailyItem>) {
        // Each diff is taken against the previous item in date order before reversing. Achieves
        // 10, 25, 20 give +10, +15, -5, shown newest first.
        items = dailyData.mapIndexed { i, item ->
            item to item.achieve - (dailyData.getOrNull(i - 1)?.achieve ?: 0)
        }.reversed()
        notifyDataSetChanged()
    }

    class ViewHolder(val binding: RowItemDailyLogBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RowItemDailyLogBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (item, diff) = items[position]
        holder.binding.itemDailyLogDate.text = item.date
        holder.binding.itemDailyLogAchieve.text = "${item.achieve}%"
        // A diff of 0 shows as "+0%".
        holder.binding.itemDailyLogDiffChip.text = if (diff < 0) "$diff%" else "+$diff%"
    }
}
