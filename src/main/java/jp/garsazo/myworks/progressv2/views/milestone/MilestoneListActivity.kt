package jp.garsazo.myworks.progressv2.views.milestone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.MaterialToolbar
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.data.MilestoneRemoteRepository
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.MilestoneRoomRepository
import jp.garsazo.myworks.progressv2.room.table.Milestone
import jp.garsazo.myworks.progressv2.room.table.MilestoneStatus
import jp.garsazo.myworks.progressv2.views.base.BaseActivity
import kotlinx.coroutines.launch

/**
 * The milestones of one project. The add button and a tap on a milestone open
 * MilestoneEditBottomSheetFragment; a long press offers finish or reopen.
 */
class MilestoneListActivity : BaseActivity() {

    private lateinit var projectId: String
    private val adapter = MilestoneAdapter(this)
    private val repository by lazy { MilestoneRoomRepository.getInstance(AppDatabase.getInstance(this)) }

    companion object {
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_PROJECT_NAME = "projectName"

        fun start(context: Context, projectId: String, projectName: String) {
            context.startActivity(
                Intent(context, MilestoneListActivity::class.java)
                    .putExtra(EXTRA_PROJECT_ID, projectId)
                    .putExtra(EXTRA_PROJECT_NAME, projectName)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_milestone_list)
        // Without a project id the screen closes at once. finish() in onCreate skips onResume, so
        // loadMilestones never reads the unset projectId.
        projectId = intent.getStringExtra(EXTRA_PROJECT_ID) ?: return finish()
        findViewById<MaterialToolbar>(R.id.toolbar).title = intent.getStringExtra(EXTRA_PROJECT_NAME)
        findViewById<RecyclerView>(R.id.milestoneListView).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<View>(R.id.btnAdd).setOnClickListener { openEditSheet(null) }
    }

    /**
     * Reloads on every return to the screen, so changes made elsewhere show up.
     */
    override fun onResume() {
        super.onResume()
        loadMilestones()
    }

    private fun loadMilestones() {
        lifecycleScope.launch {
            val milestones = repository.getByProject(projectId)
            // Tasks are fetched for the listed milestones only and are keyed by milestone id, as
            // the adapter looks them up.
            adapter.setItems(milestones, repository.getTasksByMilestoneIds(milestones.map { it.id }))
            findViewById<View>(R.id.emptyView).visibility = if (milestones.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    fun openEditSheet(milestoneId: String?) {
        val sheet = MilestoneEditBottomSheetFragment.newInstance(projectId, milestoneId)
        // Reloads whenever the sheet closes, whether or not it saved anything.
        sheet.setOnDismissListener { loadMilestones() }
        sheet.show(supportFragmentManager, "MilestoneEdit")
    }

    fun showMilestoneMenu(anchor: View, milestone: Milestone) {
        val popup = PopupMenu(this, anchor)
        popup.menuInflater.inflate(R.menu.milestone_pop, popup.menu)
        val planned = milestone.status == MilestoneStatus.PLANNED
        // Finish is offered only for planned milestones, and reopen for every other status.
        popup.menu.findItem(R.id.milestoneFinish).isVisible = planned
        popup.menu.findItem(R.id.milestoneReopen).isVisible = !planned
        popup.setOnMenuItemClickListener { item ->
            lifecycleScope.launch {
                // Any item other than finish is handled as reopen.
                if (item.itemId == R.id.milestoneFinish) {
                    repository.finish(milestone.id, projectId, MilestoneRemoteRepository())
                } else {
                    repository.reopen(milestone.id, projectId, MilestoneRemoteRepository())
                }
                // Reloads after the change so the milestone moves to its new section.
                loadMilestones()
            }
            true
        }
        popup.show()
    }
}
