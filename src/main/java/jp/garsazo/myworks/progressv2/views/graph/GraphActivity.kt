package jp.garsazo.myworks.progressv2.views.graph

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.contract.GraphContract
import jp.garsazo.myworks.progressv2.data.DailyRemoteRepository
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.databinding.ActivityGraphBinding
import jp.garsazo.myworks.progressv2.model.DailyItem
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.presenter.GraphPresenter
import jp.garsazo.myworks.progressv2.utility.DateUtil
import jp.garsazo.myworks.progressv2.views.base.BaseActivity
import java.util.Date

/**
 * The graph screen of one project: its achieve, its duration, and its daily achieve history as a
 * line chart and a list. Today's updated sub-tasks are shared from the share icon.
 */
class GraphActivity : BaseActivity(), GraphContract.View {

    private lateinit var binding: ActivityGraphBinding
    private lateinit var presenter: GraphContract.Presenter
    private val dailyLogAdapter = DailyLogRecyclerAdapter()
    private var project: ProjectModel? = null
    /**
     * Stays empty until the presenter delivers today's updates; sharing before then sends an empty
     * list.
     */
    private var todayUpdatedSubTasks = ""

    override val activityContext: Context
        get() = this

    companion object {
        private const val INTENT_KEY_PROJECT_ID = "INTENT_KEY_PROJECT_ID"

        fun newIntent(context: Context, projectId: String): Intent =
            Intent(context, GraphActivity::class.java).putExtra(INTENT_KEY_PROJECT_ID, projectId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_graph)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.dailyLogRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.dailyLogRecyclerView.adapter = dailyLogAdapter
        binding.graphTopShare.setOnClickListener { shareTodayUpdates() }

        // May be null when the intent has no id; it is passed on to the presenter as is.
        val projectId = intent.getStringExtra(INTENT_KEY_PROJECT_ID)
        presenter = GraphPresenter(
            ProjectRemoteRepository(),
            TaskRemoteRepository(),
            SubtaskRemoteRepository(),
            DailyRemoteRepository()
        )
        presenter.setView(this)
        // The three requests answer through the afterGet callbacks and failureCallback below.
        presenter.getProjectData(this, projectId)
        presenter.getDailyData(this, projectId)
        presenter.getSubTaskAchieveTodayUpdate(projectId)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun afterGetProjectData(projectModel: ProjectModel) {
        project = projectModel
        binding.graphProjectNameContent.text = projectModel.name
        // A project without a header emoji gets the folder emoji.
        binding.textTitleHeader.text = projectModel.headerEmoji ?: "📁"
        binding.graphAcheive.text = "${projectModel.achieve}%"
        binding.graphProgressbar.progress = projectModel.achieve.toFloat()

        binding.graphStartDate.text = projectModel.startDate?.let { viewDate(it) } ?: "--/--/--"
        binding.graphCenterDate.text = viewDate(Date())
        binding.graphEndDate.text = projectModel.dueDate?.let { viewDate(it) } ?: "--/--/--"

        // elapsed share of the days from the start date to the due date
        val start = projectModel.startDate
        val due = projectModel.dueDate
        if (start != null && due != null) {
            // Negating the days left to the start gives the days elapsed since it. With a start 10
            // days ago and a due date in 20 days, fromStart is 10, wholeDays is 30, and the bar is
            // at 33%.
            val fromStart = -daysFromToday(start)
            val wholeDays = daysFromToday(due) + fromStart
            binding.graphDurationDate.text = getString(R.string.graph_duration_days, fromStart, wholeDays)
            binding.durationProgress.progress =
                if (wholeDays <= 0) 100f else (fromStart * 100f / wholeDays).coerceIn(0f, 100f)
        } else {
            binding.graphDurationDate.text = "-"
            binding.durationProgress.progress = 0f
        }
    }

    override fun afterGetDailyData(dailyData: MutableList<DailyItem>) {
        // x is the list index, not the date, so gaps between recorded days are not spaced out. The
        // date travels as the entry's data.
        val entries = dailyData.mapIndexed { i, item -> Entry(i.toFloat(), item.achieve.toFloat(), item.date) }
        binding.chart.data = LineData(LineDataSet(entries, getString(R.string.graph_achieve_title)))
        dailyLogAdapter.setItems(dailyData)
    }

    override fun afterGetSubTaskAchieveTodayUpdate(todayUpdatedSubTasks: String) {
        this.todayUpdatedSubTasks = todayUpdatedSubTasks
    }

    override fun failureCallback(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    private fun shareTodayUpdates() {
        val text = getString(
            R.string.graph_share_text, project?.name ?: "", project?.achieve ?: 0, todayUpdatedSubTasks
        )
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.share)))
    }

    private fun viewDate(date: Date): String = DateUtil.transformLocaleDate(DateUtil.getLocalDate(date))

    private fun daysFromToday(date: Date): Int = DateUtil.getLeftDaysFromToday(DateUtil.getLocalDate(date)).toInt()
}
