package jp.garsazo.myworks.progressv2.views.setting_project_group

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.data.ProjectGroupRemoteRepository
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.databinding.ActivitySettingProjectGroupBinding
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.ProjectGroupRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectRoomRepository
import jp.garsazo.myworks.progressv2.room.table.ProjectGroup
import jp.garsazo.myworks.progressv2.views.base.BaseActivity

/**
 * Settings' project groups: lists them, adds (toolbar), renames and deletes (row icons).
 */
class SettingProjectGroupActivity : BaseActivity(),
    SettingProjectGroupRecyclerAdapter.SettingProjectGroupRecyclerAdapterListener {

    private lateinit var binding: ActivitySettingProjectGroupBinding
    private lateinit var viewModel: SettingProjectGroupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_project_group)
        viewModel = ViewModelProvider(this).get(SettingProjectGroupViewModel::class.java)
        viewModel.init(
            ProjectGroupRoomRepository.getInstance(AppDatabase.getInstance(this).projectGroupDao()),
            ProjectGroupRemoteRepository(),
            ProjectRoomRepository.getInstance(AppDatabase.getInstance(this)),
            ProjectRemoteRepository()
        )
        binding.listView.layoutManager = LinearLayoutManager(this)
        // The activity is the row listener for the rename and trash icons.
        binding.listView.adapter = SettingProjectGroupRecyclerAdapter(this)
        // Needed so LiveData bound in the layout updates while this activity is active.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This observer only switches the empty state.
        viewModel.projectGroupList.observe(this) { groups ->
            binding.emptyState.visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
        }
        viewModel.fetchProjectGroups()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.setting_project_group, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes the screen and, like the add item, reports the event as handled.
            android.R.id.home -> finish()
            R.id.addProjectGroup -> showNameDialog(R.string.add_project_group, null) { viewModel.addProjectGroup(it) }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onClickEdit(group: ProjectGroup) {
        showNameDialog(R.string.rename_project_group, group.name) { viewModel.editProjectGroupName(group.id, it) }
    }

    override fun onClickTrash(group: ProjectGroup) {
        AlertDialog.Builder(this)
            .setTitle(R.string.delete_project_group)
            .setMessage(getString(R.string.delete_project_group_message, group.name))
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.deleteProjectGroup(group.id) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Asks for a group name; an empty name is not saved. */
    private fun showNameDialog(titleId: Int, name: String?, onDone: (String) -> Unit) {
        val editText = EditText(this)
        editText.setSingleLine()
        editText.setHint(R.string.project_group_name)
        // A null name, used for a new group, leaves the field empty.
        editText.setText(name)
        AlertDialog.Builder(this)
            .setTitle(titleId)
            .setView(editText)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val text = editText.text.toString().trim()
                if (text.isNotEmpty()) {
                    onDone(text)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
