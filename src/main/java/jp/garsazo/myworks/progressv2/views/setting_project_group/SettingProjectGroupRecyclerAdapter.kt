package jp.garsazo.myworks.progressv2.views.setting_project_group

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.garsazo.myworks.progressv2.databinding.RowSettingProjectGroupBinding
import jp.garsazo.myworks.progressv2.room.table.ProjectGroup

class SettingProjectGroupRecyclerAdapter(
    private val listener: SettingProjectGroupRecyclerAdapterListener
) : RecyclerView.Adapter<SettingProjectGroupRecyclerAdapter.ViewHolder>() {

    interface SettingProjectGroupRecyclerAdapterListener {
        fun onClickEdit(group: ProjectGroup)
        fun onClickTrash(group: ProjectGroup)
    }

    private var items: List<ProjectGroup> = emptyList()

    class ViewHolder(val binding: RowSettingProjectGroupBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RowSettingProjectGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = items[position]
        holder.binding.title.text = group.name
        // Listeners are set again on every bind, so a recycled row reports the group it shows now,
        // not the one it first showed.
        holder.binding.imgEdit.setOnClickListener { listener.onClickEdit(group) }
        holder.binding.imgTrash.setOnClickListener { listener.onClickTrash(group) }
    }

    override fun getItemCount(): Int = items.size

    companion object {
        /** Called by ActivitySettingProjectGroupBindingImpl with viewModel.projectGroupList's value. */
        @JvmStatic
        fun bindItems(recyclerView: RecyclerView, items: List<ProjectGroup>?) {
            // Does nothing while the list has no adapter of this type, so items bound before the
            // adapter is set are not kept; the next bound value fills the list.
            val adapter = recyclerView.adapter as? SettingProjectGroupRecyclerAdapter ?: return
            // A null value, such as a LiveData not set yet, shows an empty list.
            adapter.items = items ?: emptyList()
            adapter.notifyDataSetChanged()
        }
    }
}
