package jp.garsazo.myworks.progressv2.views.task

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout

import java.math.BigDecimal
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask

import jp.garsazo.myworks.progressv2.App
import jp.garsazo.myworks.progressv2.Crashlytics
import jp.garsazo.myworks.progressv2.ProgressBarAnimation
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.data.DailyRemoteRepository
import jp.garsazo.myworks.progressv2.data.LogProgressTaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.ProjectGroupRemoteRepository
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.UserRepository
import jp.garsazo.myworks.progressv2.databinding.ActivityTaskBinding
import jp.garsazo.myworks.progressv2.helper.DialogHelper
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.AttachmentRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.DailyRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectGroupRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.SubtaskRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.SyncRepository
import jp.garsazo.myworks.progressv2.room.repository.TaskRoomRepository
import jp.garsazo.myworks.progressv2.room.table.MilestoneStatus
import jp.garsazo.myworks.progressv2.room.table.ProjectGroup
import jp.garsazo.myworks.progressv2.room.table.TaskWithChildCount
import jp.garsazo.myworks.progressv2.utility.CustomUtil
import jp.garsazo.myworks.progressv2.utility.DateUtil
import jp.garsazo.myworks.progressv2.utility.FirebaseAnalyticsUtil
import jp.garsazo.myworks.progressv2.utility.LogUtil
import jp.garsazo.myworks.progressv2.utility.Util
import jp.garsazo.myworks.progressv2.views.EmojiPickerDialog
import jp.garsazo.myworks.progressv2.views.ExpertPlanView
import jp.garsazo.myworks.progressv2.views.base.BaseActivity
import jp.garsazo.myworks.progressv2.views.detail.RunningTimerBarHelper
import jp.garsazo.myworks.progressv2.views.subtask.SubTaskActivity as TaskDetailActivity
import jp.garsazo.myworks.progressv2.views.graph.GraphActivity
import jp.garsazo.myworks.progressv2.views.milestone.MilestoneAdapter
import jp.garsazo.myworks.progressv2.views.milestone.MilestoneEmoji
import jp.garsazo.myworks.progressv2.views.milestone.MilestoneListActivity

import kotlinx.coroutines.launch

class TaskActivity : BaseActivity(), View.OnClickListener,
    TaskRecyclerAdapter.TaskRecyclerAdapterListener,
    SwipeRefreshLayout.OnRefreshListener, EmojiPickerDialog.EmojiPickerDialogListener {
    var projectId: String? = null
        private set

    lateinit var viewModel: TaskViewModel

    lateinit var binding: ActivityTaskBinding

    private var requestUpdateUI = false

    private var taskNameInputDialog: AlertDialog? = null
    private var taskNameInputLayout: TextInputLayout? = null

    private var mDueDate: String? = null
    lateinit var projectName: String
    private var notCountDownFlag = false
    private var mSortText = "custom"
    private var mAchieve = 0
    lateinit var taskRecyclerAdapter: TaskRecyclerAdapter

    private var isLoading = false

    private lateinit var taskSortPref: SharedPreferences

    private var isSelectMode = false
    private var isSystemProject = false
    @JvmField var isSettingItemSort = false

    val handler = Handler()

    companion object {
        const val REFRESH_DELAY_TIME = 30L
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set transition
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_task)
        viewModel = ViewModelProvider(this)[TaskViewModel::class.java]
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        binding.taskOutlineProgress.setProgress(0f)

        // Wire up global running-timer bar if present in layout
        findViewById<android.view.View>(R.id.runningTimerBar)?.let { bar ->
            RunningTimerBarHelper.setup(this, bar)
        }
        if (intent != null) {
            // Without a project id extra, the screen falls back to the "uncategorized" id, so
            // projectId is non-null from here on when an intent is present.
            projectId = intent.getStringExtra("INTENT_KEY_PROJECT_ID") ?: "uncategorized"
            projectName = intent.getStringExtra("Title") ?: ""
        }
        viewModel.init(
            projectId,
            ProjectRemoteRepository(),
            TaskRemoteRepository(),
            SubtaskRemoteRepository(),
            DailyRemoteRepository(),
            ProjectGroupRemoteRepository(),
            LogProgressTaskRemoteRepository(),
            UserRepository(),
            SyncRepository.getInstance(
                AppDatabase.getInstance(this).syncDao(),
                AppDatabase.getInstance(this).updateDao(),
                AppDatabase.getInstance(this).projectDao(),
                AppDatabase.getInstance(this).taskDao(),
                AppDatabase.getInstance(this).subtaskDao(),
                AppDatabase.getInstance(this).dailyDao(),
                AppDatabase.getInstance(this).projectGroupDao(),
                AppDatabase.getInstance(this).logProgressTaskDao(),
                AppDatabase.getInstance(this).attachmentDao(),
                AppDatabase.getInstance(this).milestoneDao(),
                AppDatabase.getInstance(this).activityLogDao(),
                AppDatabase.getInstance(this).timeLogDao(),
            ),
            ProjectRoomRepository.getInstance(AppDatabase.getInstance(this)),
            TaskRoomRepository.getInstance(
                AppDatabase.getInstance(this).taskDao(),
                AppDatabase.getInstance(this).subtaskDao(),
                AppDatabase.getInstance(this).logProgressTaskDao(),
                AppDatabase.getInstance(this).attachmentDao(),
            ),
            SubtaskRoomRepository.getInstance(
                AppDatabase.getInstance(this).taskDao(),
                AppDatabase.getInstance(this).subtaskDao(),
                AppDatabase.getInstance(this).logProgressTaskDao(),
                AppDatabase.getInstance(this).attachmentDao(),
                AppDatabase.getInstance(this).timeLogDao(),
            ),
            DailyRoomRepository.getInstance(
                AppDatabase.getInstance(this).projectDao(),
                AppDatabase.getInstance(this).taskDao(),
                AppDatabase.getInstance(this).subtaskDao(),
                AppDatabase.getInstance(this).dailyDao(),
                AppDatabase.getInstance(this).logProgressTaskDao(),
            ),
            ProjectGroupRoomRepository.getInstance(
                AppDatabase.getInstance(this).projectGroupDao()
            ),
            AttachmentRoomRepository.getInstance(
                AppDatabase.getInstance(this).attachmentDao(),
                AppDatabase.getInstance(this).taskDao(),
                AppDatabase.getInstance(this).subtaskDao(),
            ),
        )

        // initialize task list view
        taskRecyclerAdapter = TaskRecyclerAdapter(this, this)
        binding.taskListView.layoutManager = LinearLayoutManager(this)
        binding.taskListView.adapter = taskRecyclerAdapter

        // add drag item move event
        val callback: ItemTouchHelper.Callback = ItemTouchHelperCallback(this)
        val helper = ItemTouchHelper(callback)

        helper.attachToRecyclerView(binding.taskListView)

        // set event listener
        binding.txtStartDate.setOnClickListener(this)
        binding.txtDueDate.setOnClickListener(this)
        binding.txtFinishDate.setOnClickListener(this)
        binding.btnTaskAdd.setOnClickListener(this)
        binding.btnTaskSort.setOnClickListener(this)
        binding.btnTaskBack.setOnClickListener(this)
        binding.btnGraph.setOnClickListener(this)
        binding.btnMore.setOnClickListener(this)
        binding.edDescription.setOnClickListener(this)
        binding.btnRestoreArchive.setOnClickListener(this)
        binding.projectHeaderImage.setOnClickListener(this)
        binding.pullRefresh.setOnRefreshListener(this)
        binding.pullRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent))

        // milestone card
        setupMilestoneCard()

        // set scroll change listener
        binding.scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            // Prevent pull refresh when not at the top
            // Prevent pull refresh for a while when reach the top
            if (!binding.pullRefresh.isEnabled && binding.scrollView.scrollY == 0) {
                // Enable pull refresh
                Handler().postDelayed({
                    binding.pullRefresh
                        .setEnabled(binding.scrollView.scrollY == 0)
                }, 300)
            } else {
                // Refresh is allowed only while scrolled to the very top.
                binding.pullRefresh.setEnabled(binding.scrollView.scrollY == 0)
            }

            // Shrink and extend the FAB based on scroll direction
            if (scrollY < oldScrollY) { // scrolling up
                if (!binding.btnTaskAdd.isExtended) binding.btnTaskAdd.extend()
            } else {
                if (binding.btnTaskAdd.isExtended) binding.btnTaskAdd.shrink()
            }
        }

        binding.taskOutlineCardView.visibility = View.INVISIBLE

        initObserve()

        binding.txtTodayAchieve.requestFocus()


        // set color
        try {
            // The icon and title colours are applied only on devices detected as likely Galaxy
            // devices. Any failure here is logged and does not stop onCreate.
            if (Util.isLikelyGalaxyDevice()) {
                val color = ContextCompat.getColor(this, R.color.text_color)
                binding.btnTaskBack.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                binding.btnGraph.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                binding.btnMore.setColorFilter(color, PorterDuff.Mode.SRC_IN)
                binding.toolBarTitle.setTextColor(color)
            }
        } catch (e: Exception) {
            LogUtil.logWithCrashlyticsError(
                "TaskActivity",
                "Error setColor for Samsung",
                e
            )
        }

        setupFloatingToolbar()
    }

    private fun initObserve() {
        viewModel.projectData.observe(this) { updateProjectUI() }

        viewModel.yesterdayAchieve.observe(this) { updateYesterdayAchieve() }

        viewModel.dateData.observe(this) { updateDate(it.first, it.second) }
        viewModel.descData.observe(this) {
            binding.edDescription.setText(it, TextView.BufferType.NORMAL)
        }
        viewModel.taskList.observe(this) { taskList: List<TaskWithChildCount> ->
            val taskCount = taskList.size
            val finishedCount = taskList.count { it.achieve == 100 }
            // Set task count label on the project info card
            if (taskCount != 0 && taskCount == finishedCount) {
                binding.taskCountLabel.setText("$taskCount tasks done!")
                binding.taskCountLabel.chipIconTint = ColorStateList.valueOf(CustomUtil.getMatureColor(this))
            } else {
                binding.taskCountLabel.setText("$finishedCount of $taskCount") //TODO use string resource
                binding.taskCountLabel.chipIconTint = ColorStateList.valueOf(ContextCompat.getColor(this,
                    R.color.second_text_color
                ))
            }
            binding.taskCountLabel.visibility =
                if (taskCount == 0) View.GONE else View.VISIBLE


        }
        viewModel.projectGroupList.observe(this) { groups ->
            showGroupListDialog(groups)
        }

        // result codes reported by the view model
        viewModel.accessResult.observe(this) { result ->
            when (result) {
                TaskViewModel.RESULT_UPDATED -> viewModel.fetchProjectData(mSortText)
                TaskViewModel.RESULT_GET_DATA_FAILED -> {
                    Toast.makeText(this, getString(R.string.failed_get_data), Toast.LENGTH_SHORT).show()
                    binding.pullRefresh.isRefreshing = false
                    binding.writingProgressBar.visibility = View.GONE
                }

                TaskViewModel.RESULT_EMPTY -> {
                    binding.taskListView.visibility = View.GONE
                    binding.emptyTaskLayout.visibility = View.VISIBLE
                    binding.taskListCardView.visibility = View.VISIBLE
                    // pull refresh anime stop
                    binding.pullRefresh.isRefreshing = false
                }

                TaskViewModel.RESULT_OK -> {
                    binding.taskListView.visibility = View.VISIBLE
                    binding.emptyTaskLayout.visibility = View.GONE
                    binding.taskListCardView.visibility = View.VISIBLE
                    // pull refresh anime stop
                    binding.pullRefresh.isRefreshing = false
                }

                TaskViewModel.RESULT_NEED_RELOAD -> updateUI()
                TaskViewModel.RESULT_UPDATE_FAILED -> {
                    binding.loadingIndicator.indicator.visibility = View.GONE
                    App.dismissHUD()
                    // when sorting, if not success to update
                    isSettingItemSort = false
                    // Clears the sort-in-progress flags so the adapter accepts list updates again
                    // after a failed write.
                    taskRecyclerAdapter.setDoNotUpdate(false)
                    Toast.makeText(this@TaskActivity, getString(R.string.failed_update), Toast.LENGTH_SHORT).show()
                }
                15 -> viewModel.fetchProjectData(mSortText)
                // Finishing is delayed by REFRESH_DELAY_TIME milliseconds rather than done
                // immediately.
                TaskViewModel.RESULT_DELETE_PROJECT -> Handler().postDelayed({
                    finish()
                }, REFRESH_DELAY_TIME)
                TaskViewModel.RESULT_UPDATE_SORT -> {
                    isSettingItemSort = false
                    taskRecyclerAdapter.setDoNotUpdate(false)
                }
                TaskViewModel.RESULT_PROJECT_COPIED -> {
                    App.dismissHUD()
                    Toast.makeText(this@TaskActivity, getString(R.string.copied), Toast.LENGTH_SHORT).show()
                }
                TaskViewModel.RESULT_UPDATED_WITH_TOAST -> {
                    App.dismissHUD()
                    Toast.makeText(this@TaskActivity, getString(R.string.updated), Toast.LENGTH_SHORT)
                        .show()
                }
                TaskViewModel.RESULT_RESTORED_ARCHIVE -> {
                    viewModel.fetchProjectData(mSortText)
                    Toast.makeText(this@TaskActivity, getString(R.string.restored_archive), Toast.LENGTH_SHORT).show()
                }
                22 -> {
                    Log.d("TaskActivity", "RESULT_SNAPSHOT_START")
                    isLoading = true
                    binding.writingProgressBar.visibility = View.VISIBLE
                }
                23 -> {
                    App.showHUD(this)
                }
                24 -> {
                    App.dismissHUD()
                }
                25 -> {
                    ViewCompat.animate(binding.writingProgressBar)
                        .alpha(0.0f)
                        .setDuration(300)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .withEndAction {
                            ViewCompat.animate(binding.writingProgressBar).cancel()
                            binding.writingProgressBar.visibility = View.GONE
                        }
                        .start()

                    // Forces the achievement to be recalculated after the write finishes, while
                    // the progress bar fades out.
                    updateUI(true)
                }
                26 -> {
                    binding.writingProgressBar.visibility = View.GONE
                    Toast.makeText(this@TaskActivity, getString(R.string.failed_update), Toast.LENGTH_SHORT).show()
                }
                TaskViewModel.RESULT_BULK_DONE -> {
                    binding.loadingIndicator.indicator.visibility = View.GONE
                    if (isSelectMode) {
                        isSelectMode = false
                        updateSelectModeUI()
                        taskRecyclerAdapter.setSelectMode(false)
                    }
                }

                27 -> {
                    binding.writingProgressBar.visibility = View.VISIBLE
                    binding.writingProgressBar.alpha = 1.0f
                }

                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume picks up changes made on the detail or milestone screens.
        updateUI()
        val user = App().loginUser
        user?.let {
            viewModel.getUserData(user.uid)
        }
        loadMilestonePreview()
    }

    private fun setupMilestoneCard() {
        binding.milestoneCardView.setOnClickListener {
            // Milestones need a project id, so a click does nothing while projectId is null.
            val pid = projectId ?: return@setOnClickListener
            MilestoneListActivity.start(this, pid, projectName)
        }
        binding.btnMilestone.setOnClickListener {
            val pid = projectId ?: return@setOnClickListener
            MilestoneListActivity.start(this, pid, projectName)
        }
    }

    private fun loadMilestonePreview() {
        val pid = projectId ?: return
        lifecycleScope.launch {
            try {
                val items = AppDatabase.getInstance(this@TaskActivity)
                    .milestoneDao()
                    .getByProject(pid)

                // With no milestones the card is hidden. Otherwise it shows the count of planned
                // items and up to three of them, in the order the query returns them.
                if (items.isEmpty()) {
                    binding.milestoneCardView.visibility = View.GONE
                    return@launch
                }

                binding.milestoneCardView.visibility = View.VISIBLE
                val next = items.firstOrNull { it.status == MilestoneStatus.PLANNED }
                val count = items.count { it.status == MilestoneStatus.PLANNED }
                binding.milestoneSummaryLabel.text = if (next != null) "$count 件の予定" else "すべて達成済み"
                // Old rows are removed first so repeated onResume calls do not pile up duplicates.
                binding.milestonePreviewList.removeAllViews()

                val preview = items.filter { it.status == MilestoneStatus.PLANNED }.take(3)
                for (milestone in preview) {
                    val row = layoutInflater.inflate(
                        R.layout.item_milestone_preview,
                        binding.milestonePreviewList,
                        false
                    )
                    row.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.previewIcon).text =
                        MilestoneEmoji.icon(milestone.emoji)
                    row.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.previewTitle).text =
                        milestone.name
                    row.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.previewDate).text =
                        MilestoneAdapter.formatDueLabel(milestone)
                    binding.milestonePreviewList.addView(row)
                }
            } catch (e: Exception) {
                LogUtil.logWithCrashlyticsError("TaskActivity", "loadMilestonePreview failed", e)
            }
        }
    }

    private fun updateUI(isForceCalcAchieve: Boolean = false) {
        Log.d("TaskActivity", "updateUI")
        isLoading = true
        // fetch task list sort item from pref
        taskSortPref = this.getSharedPreferences(projectId, Context.MODE_PRIVATE)
        // mSortText is read again on every refresh, so the onLongClick check and the sort popup
        // both use the stored value.
        mSortText = taskSortPref.getString("sortText", "custom") ?: "custom"
        viewModel.fetchProjectData(mSortText, isForceCalcAchieve)
    }

    private fun updateProjectUI() {
        val project = viewModel.projectData.value ?: return
        // If the project has no name, the whole header update is skipped.
        projectName = project.name ?: return
        isSystemProject = project.isSystem
        binding.toolBarTitle.text =
            if (isSystemProject) getString(R.string.uncategorized_tasks) else projectName
        if (project.headerEmoji == null) {
            binding.textTitleHeader.text = "📁"
        } else {
            binding.textTitleHeader.text = project.headerEmoji
        }
        // Archived banner
        binding.archivedBanner.isVisible = project.archived
        mAchieve = project.achieve

        // Chooses the progress colour band from the achievement. Values up to the first upper
        // bound get the first colour, values up to the second bound get the middle colour, and
        // everything above gets the mature colour.
        val progressColor =
            if (mAchieve <= CustomUtil.getFirstUpper(this)) {
                CustomUtil.getBabyColor(this)
            } else if (mAchieve <= CustomUtil.getSecondUpper(this)) {
                CustomUtil.getYoungColor(this)
            } else {
                CustomUtil.getMatureColor(this)
            }

        // set progress bar
        binding.taskOutlineProgress.setProgress(mAchieve.toFloat())
        binding.taskOutlineProgress.setProgressColor(progressColor)

        // add animation
        val anim = ProgressBarAnimation(
            binding.taskOutlineProgress, 0f, mAchieve.toFloat()
        )
        anim.setDuration(500)

        // The count-up and bar animation play only on the first project update. Later updates set
        // the number directly.
        if (!notCountDownFlag) {
            binding.taskOutlineProgress.startAnimation(anim)
            textAnimation(binding.txtTodayAchieve, mAchieve)
            notCountDownFlag = true
        } else {
            binding.txtTodayAchieve.text = mAchieve.toString()
        }
        project.startDate?.let {
            updateDate(1, it)
        }
        updateDate(2, project.dueDate)

        // The finish date is shown only when the project is at 100 and has a finish date.
        if (project.achieve == 100) {
            project.finishDate?.let {
                val finishDateLocale = DateUtil.getLocalDate(it)
                val viewDate = DateUtil.transformLocaleDate(finishDateLocale)
                binding.txtFinishDate.text = viewDate
                binding.taskFinishDateLayout.visibility = View.VISIBLE
            } ?: run {
                binding.taskFinishDateLayout.visibility = View.GONE
            }
        } else {
            binding.taskFinishDateLayout.visibility = View.GONE
        }

        binding.edDescription.setText(project.description, TextView.BufferType.NORMAL)

        // if uncategorized project, hide options
        if (isSystemProject) {
            binding.btnMore.visibility = View.GONE
            binding.btnGraph.visibility = View.GONE
        } else {
            binding.btnMore.visibility = View.VISIBLE
            binding.btnGraph.visibility = View.VISIBLE
        }

        binding.taskOutlineCardView.visibility = View.VISIBLE
    }

    private fun updateYesterdayAchieve() {
        val yesterdayAchieve = viewModel.yesterdayAchieve.value ?: 0
        // Positive, zero and negative differences each get their own sign and colour. For example,
        // 55 today against 60 yesterday shows "-5%".
        val diff = mAchieve - yesterdayAchieve
        // set color by gain or loss
        if (diff == 0) {
            binding.txtDiffAchieve.text = "+0%"
            binding.txtDiffAchieve.setTextColor(
                ContextCompat.getColor(
                    this@TaskActivity,
                    R.color.gray_400
                )
            )
        } else if (diff < 0) {
            binding.txtDiffAchieve.text = "$diff%"
            binding.txtDiffAchieve.setTextColor(
                ContextCompat.getColor(
                    this@TaskActivity,
                    R.color.heavyOrange
                )
            )
        } else if (diff > 0) {
            binding.txtDiffAchieve.text = "+$diff%"
            binding.txtDiffAchieve.setTextColor(
                ContextCompat.getColor(
                    this@TaskActivity,
                    R.color.progress_bar_val_G_young
                )
            )
        }
    }

    /**
     * Update the display of the date
     * @param dateType 1:start-date-text-view 2:due-date-text-view
     * @param date the date to be displayed
     */
    private fun updateDate(dateType: Int, date: Date?) {
        if (dateType == 1) {
            val dateStr: String = date?.let {
                val localDate = DateUtil.getLocalDate(it)
                DateUtil.transformLocaleDate(localDate)
            } ?: run {
                "--/--/--"
            }
            binding.txtStartDate.text = dateStr
        } else if (dateType == 2) {
            if (date == null) {
                // Stores the no-deadline marker that the due-date picker checks for.
                this.mDueDate = "--/--/--"
                binding.txtDueDate.text = getString(R.string.no_deadline)
                binding.txtLeftDays.text = "-"
                binding.txtNormaAchieve.text = "-"
                binding.txtDueDate.isCloseIconVisible = false
            } else {
                this.mDueDate = DateUtil.getLocalDate(date)
                val viewDueDate = DateUtil.transformLocaleDate(DateUtil.getLocalDate(date))
                binding.txtDueDate.text = viewDueDate
                binding.txtDueDate.isCloseIconVisible = true

                // get left days (days from today)
                val leftDays = DateUtil.getLeftDaysFromToday(DateUtil.getLocalDate(date))

                // A negative day count means the deadline has passed, so "over date" is shown in
                // red; otherwise the normal text colour is restored.
                if (leftDays.toInt() >= 0) {
                    binding.txtLeftDays.text = leftDays
                    binding.txtLeftDays.setTextColor(binding.txtNormaAchieve.textColors)
                } else {
                    binding.txtLeftDays.text = getString(R.string.over_date)
                    binding.txtLeftDays.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red_500
                        )
                    )
                }
                // get num of norma achieve
                val todayLeftAchieve = 100 - mAchieve
                //-- if there is leftDays, continue. if leftDays is 0, measures have been taken, only display today left %
                var normaAchieve: String
                // With zero or negative days left there is nothing to divide by, so the whole
                // remaining percentage is shown as today's quota.
                if (leftDays.toInt() <= 0) {
                    normaAchieve = todayLeftAchieve.toString()
                } else {
                    // Rounds the daily quota to one decimal and drops a trailing ".0". For
                    // example, 40% achieved with 7 days left gives 60 / 7 = 8.571, which becomes
                    // "8.6". With 3 days left it gives 20.0, which becomes "20".
                    val norma = todayLeftAchieve.toDouble() / leftDays.toDouble()
                    // cut the .0
                    normaAchieve =
                        BigDecimal(norma).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble().toString()
                    if (Regex(".*\\.0").matches(normaAchieve)) {
                        val normaGroup =
                            normaAchieve.split(Regex("\\.")).dropLastWhile { it.isEmpty() }
                                .toTypedArray()
                        normaAchieve = normaGroup[0]
                    }
                }

                binding.txtNormaAchieve.text = "$normaAchieve%"

                // set listener allowing to delete chip
                binding.txtDueDate.setOnCloseIconClickListener { viewModel.updateDate(dateType, null) }
            }
            // A finished project shows no days left or quota, whatever the due date is, and the
            // left-days colour is reset to the normal text colour.
            if (mAchieve == 100) {
                binding.txtLeftDays.text = "-"
                binding.txtNormaAchieve.text = "-"
                binding.txtLeftDays.setTextColor(binding.txtNormaAchieve.textColors)
            }
        }
    }

    /**
     * Show tasks name input dialog
     */
    private fun showInputDialog() {
        DialogHelper.showSimpleEditDialog(
            context = this,
            title = getString(R.string.add_task),
            message = "",
            editTitle = getString(R.string.task_name),
            callback = object : DialogHelper.EditCompleteCallback {
                override fun doComplete(editedText: String) {
                    doneEnterTaskName(editedText)
                }
            }
        )
    }

    private fun backIntent() {
        this.supportFinishAfterTransition()
    }

    /**
     * called Method when the text is entered(add style)
     * @param taskNameStr the input text
     */
    private fun doneEnterTaskName(taskNameStr: String) {
        // adding only if a word or more is entered
        if (taskNameStr.isNotEmpty()) {
            viewModel.addTask(taskNameStr)
        }

        // dismiss the input dialog if it is showing
        val dialog = taskNameInputDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        FirebaseAnalyticsUtil.sendBasicEvent(this, "create_task")
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back is handled on key down so the shared-element exit transition runs.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    backIntent()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Date selected on date picker
     * @param year month day used to set selected date
     */
    private fun onDateSelected(dateType: Int, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // convert months to two-digit
        val stringMonth: String = if (monthOfYear + 1 < 10) "0" + (monthOfYear + 1) else (monthOfYear + 1).toString()

        val stringDay: String = if (dayOfMonth < 10) "0$dayOfMonth" else dayOfMonth.toString()
        // year/month/day hour:minute:second
        val timeStr = "$year/$stringMonth/$stringDay 00:00:00"

        // convert to Date
        val format = SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.getDefault())
        try {
            val date = format.parse(timeStr)
            viewModel.updateDate(dateType, date)
        } catch (e: ParseException) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

    //アニメーション開始
    private fun textAnimation(tv: TextView, end: Int) {
        val duration = 500
        val interval = 50
        // Sets the per-tick step so the count reaches end in about duration / interval ticks. For
        // example, end = 73 gives 73 * 50 / 500 = 7 per 50 ms tick, so 73 is reached on the 11th
        // tick. Small values such as end = 5 round down to 0, so the step is forced to 1.
        var oneStepCount = ((end * interval).toLong() / duration).toInt()
        if (oneStepCount <= 0) oneStepCount = 1

        val timer = Timer()
        val handler = Handler(Looper.getMainLooper())
        timer.schedule(object : TimerTask() {
            private var count = 0

            override fun run() {
                count += oneStepCount
                // Clamps to end and stops the timer on the tick that reaches it, so the last value
                // shown is exactly end. When end is 0 this happens on the first tick.
                if (count >= end) {
                    count = end
                    timer.cancel()
                }
                val text = count.toString()
                // The TimerTask runs on a background thread, so the text is set through a
                // main-looper handler.
                handler.post { tv.text = text }
            }
        }, 0, interval.toLong())
    }

    private fun showGroupListDialog(groups: List<ProjectGroup>) {
        val currentGroupId = viewModel.projectData.value?.groupId
        var items = arrayOf<CharSequence>(getString(R.string.no_group))
        var checkedItem = 0
        var checkedNum = 0
        // Only named groups are listed, so the positions below index this list.
        val namedGroups = groups.filter { it.name != null }

        namedGroups.forEachIndexed { i, g ->
            g.name?.let {
                items += it
                if (currentGroupId != null && g.id == currentGroupId) {
                    // The preselection is offset by one because items starts with the "no group"
                    // entry.
                    checkedItem = i + 1
                    checkedNum = i + 1
                }
            }
        }

        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.select_a_group))
            .setSingleChoiceItems(items, checkedItem) { _: DialogInterface?, which: Int ->
                Log.d("checkedItem:", "" + which)
                checkedNum = which
            }
            .setPositiveButton("OK") { _: DialogInterface?, _: Int ->
                Log.d("checkedItem:", "setPositiveButton::$checkedNum")
                // Position 0 is the "no group" entry, so positions from 1 on are shifted down by
                // one to index namedGroups. Choosing position 0 passes null to clear the group.
                val gid = if (checkedNum > 0) namedGroups[checkedNum - 1].id else null
                viewModel.editProjectGroup(gid)
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun updateSelectModeUI() {
        if (isSelectMode) {
            // This runs in post so the width and height are read after the pending layout pass.
            binding.floatingToolbar.post {
                var h = binding.floatingToolbar.height
                // The height is 0 before the toolbar has been laid out, so it is measured at the
                // current width to find how far below to start the slide-in.
                if (h == 0) {
                    binding.floatingToolbar.measure(
                        View.MeasureSpec.makeMeasureSpec(binding.floatingToolbar.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    )
                    h = binding.floatingToolbar.measuredHeight
                }
                binding.floatingToolbar.visibility = View.VISIBLE
                binding.floatingToolbar.translationY = h.toFloat()
                binding.floatingToolbar.animate().translationY(0f).setDuration(150).start()
            }
            binding.btnTaskAdd.visibility = View.GONE
        } else {
            val targetHeight = binding.floatingToolbar.height
            // Slides the toolbar down by its own height. Visibility and translation are reset only
            // at the end, so the next show starts from a known state and the add button returns
            // only after the slide.
            binding.floatingToolbar.animate()
                .translationY(targetHeight.toFloat())
                .setDuration(150)
                .withEndAction {
                    binding.floatingToolbar.visibility = View.GONE
                    binding.floatingToolbar.translationY = 0f
                    binding.btnTaskAdd.visibility = View.VISIBLE
                }
                .start()
        }
    }

    private fun setupFloatingToolbar() {
        val btnComplete = binding.floatingToolbar.findViewById<View>(R.id.btnBulkComplete)
        val btnDelete = binding.floatingToolbar.findViewById<View>(R.id.btnBulkDelete)
        val btnCancel = binding.floatingToolbar.findViewById<View>(R.id.btnBulkCancel)

        btnCancel?.setOnClickListener {
            isSelectMode = false
            updateSelectModeUI()
            taskRecyclerAdapter.setSelectMode(false)
        }

        val statuses = arrayOf<CharSequence>(getString(R.string.bulk_complete_all), getString(R.string.bulk_incomplete_all))
        btnComplete?.setOnClickListener {
            val ids = taskRecyclerAdapter.getSelectedTaskIds()
            if (ids.isEmpty()) {
                Toast.makeText(this, getString(R.string.select_task_prompt), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.bulk_complete_incomplete_title))
                .setItems(statuses) { _, which ->
                    if (which == 0) {
                        binding.loadingIndicator.indicator.visibility = View.VISIBLE
                        // 100 marks every selected task complete and 0 marks them incomplete. The
                        // loading indicator stays visible until a result from the view model hides
                        // it.
                        viewModel.bulkUpdateAchieve(ids, 100)
                    } else if (which == 1) {
                        binding.loadingIndicator.indicator.visibility = View.VISIBLE
                        viewModel.bulkUpdateAchieve(ids, 0)
                    }
                }
                .setNegativeButton("キャンセル", null)
                .show()
        }

        btnDelete?.setOnClickListener {
            val ids = taskRecyclerAdapter.getSelectedTaskIds()
            if (ids.isEmpty()) {
                Toast.makeText(this, getString(R.string.select_task_prompt), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.bulk_delete_title))
                .setMessage(getString(R.string.bulk_delete_message))
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    binding.loadingIndicator.indicator.visibility = View.VISIBLE
                    // Select mode is left straight away without waiting for the delete result. The
                    // loading indicator is hidden later by the view model's result.
                    viewModel.bulkDeleteTasks(ids)
                    
                    isSelectMode = false
                    updateSelectModeUI()
                    taskRecyclerAdapter.setSelectMode(false)
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }
    }
    
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.txtStartDate -> {
                val builder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.datePicker()
                builder.setTitleText("Select Date")
                builder.setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                val picker: MaterialDatePicker<Long> = builder.build()
                // Triggered when user clicks positive button
                picker.addOnPositiveButtonClickListener { selection ->
                    // Due to locale troubles with the MaterialDatePicker
                    val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    c.setTimeInMillis(selection)
                    onDateSelected(1, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
                }
                picker.show(supportFragmentManager, picker.toString())
            }

            R.id.txtDueDate -> {
                val formatter = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                val builder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.datePicker()
                builder.setTitleText("Select Due Date")
                // "--/--/--" is the marker updateDate stores when there is no due date. The picker
                // then opens with no preselection.
                if (mDueDate != null && mDueDate != "--/--/--") {
                    // mDueDate holds a local yyyy/MM/dd string. Parsing it in UTC gives the
                    // UTC-midnight millis the picker expects for its preselected day.
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"))
                    val date = formatter.parse(mDueDate!!)
                    if(date != null) builder.setSelection(date.time)
                }

                val picker: MaterialDatePicker<Long> = builder.build()
                picker.addOnPositiveButtonClickListener { selection ->
                    // Due to locale troubles with the MaterialDatePicker
                    val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    c.setTimeInMillis(selection)
                    onDateSelected(2, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
                }
                picker.show(supportFragmentManager, picker.toString())
            }

            R.id.txtFinishDate -> {
                val finishedDate = viewModel.projectData.value?.finishDate

                val builder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.datePicker()
                builder.setTitleText("Select Finished Date")

                if (finishedDate != null) {
                    val finishedDateLocale = DateUtil.getLocalDate(finishedDate)
                    // String to Date
                    val formatter = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                    // Parses in UTC for the same reason as the due-date picker, so the current
                    // finish date is preselected on the right day.
                    formatter.timeZone = TimeZone.getTimeZone("UTC")
                    val date = formatter.parse(finishedDateLocale)
                    if (date != null) {
                        builder.setSelection(date.time)
                    }

                }
                val picker: MaterialDatePicker<Long> = builder.build()
                picker.addOnPositiveButtonClickListener { selection ->
                    // Due to locale troubles with the MaterialDatePicker
                    val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    c.setTimeInMillis(selection)
                    // Type 3 is sent to the view model, and the label is also set right away from
                    // the picked UTC day.
                    onDateSelected(3, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
                    val finishedDateLocale = DateUtil.getLocalDate(c.time)
                    val viewDate = DateUtil.transformLocaleDate(finishedDateLocale)
                    binding.txtFinishDate.text = viewDate
                }
                picker.show(supportFragmentManager, picker.toString())
            }

            R.id.btnTaskAdd -> // show input tasks name dialog
                showInputDialog()

            R.id.btnTaskSort -> {
                // show pop menu
                val popup = PopupMenu(this, v)
                popup.menuInflater.inflate(R.menu.task_sort_pop, popup.menu) //タップしてポップアップメニュー生成
                popup.show() //メニューを表示する
                popup.setOnMenuItemClickListener { item: MenuItem ->
                    mSortText = when (item.itemId) {
                        R.id.tSortNew -> "_id desc"
                        R.id.tSortOld -> "_id asc"
                        R.id.tSortAcheive -> "achieve asc"
                        else -> "custom"
                    }
                    // save pref
                    val editor: SharedPreferences.Editor = taskSortPref.edit()
                    editor.putString("sortText", mSortText)
                    editor.apply()
                    // fetch data
                    viewModel.fetchTasks(mSortText)
                    true
                }
            }

            R.id.btnTaskBack -> backIntent()

            R.id.btnGraph -> {
                projectId?.let { startActivity(GraphActivity.newIntent(this@TaskActivity, it)) }
            }

            R.id.btnMore -> {
                // option menu
                val popup = PopupMenu(this, v) // v is a btnMore
                popup.menuInflater.inflate(R.menu.toppop, popup.menu)

                // if default project, prevent doing ...
                if (isSystemProject) {
                    // System projects cannot be renamed or deleted from the overflow menu.
                    popup.menu.findItem(R.id.topEdit)?.isVisible = false
                    popup.menu.findItem(R.id.topDelete)?.isVisible = false
                }

                popup.show()
                popup.setOnMenuItemClickListener { item: MenuItem ->
                    when (item.itemId) {
                        R.id.topGroupMove -> {
                            val user = viewModel.userData.value
                            // While user data has not loaded yet, choosing group move does
                            // nothing. Users without the expert plan see the upgrade view instead.
                            if (user != null) {
                                if (user.isExpertValidUser) {
                                    viewModel.prepareProjectGroupList() // to change project group
                                } else {
                                    ExpertPlanView.showExpertPlanView(this@TaskActivity, ExpertPlanView.Companion.ExpertBenefits.PROJECT_GROUP)
                                }
                            }
                        }

                        R.id.topCopy -> MaterialAlertDialogBuilder(this)
                            .setTitle(getString(R.string.confirmation))
                            .setMessage(
                                getString(
                                    R.string.confirm_copy_for_many_subtask
                                )
                            )
                            .setPositiveButton(
                                getString(R.string.copy_task)
                            ) { _: DialogInterface?, _: Int ->
                                App.showHUD(this)

                                viewModel.copyProject(taskRecyclerAdapter.allItemPosition)
                            }
                            .setNegativeButton(
                                getString(R.string.cancel)
                            ) { _, _ -> }
                            .show()

                        R.id.topEdit -> DialogHelper.showSimpleEditDialog(
                            context = this,
                            title = getString(R.string.edit_project),
                            message = projectName,
                            editTitle = getString(R.string.project_name),
                            callback = TaskActivityOnClickEditCallback(this)
                        )

                        R.id.topArchive -> {
                            viewModel.archive()
                        }

                        R.id.topDelete -> DialogHelper.showDeleteConfirmDialog(
                            this,
                            projectName,
                            TaskActivityOnClickDeleteCallback(this)
                        )
                    }
                    true
                }
            }

            // The description editor opens only when there is a project id to save against.
            R.id.edDescription -> projectId?.let { pid ->
                DialogHelper.showMultilineEditDialog(
                    context = this,
                    message = binding.edDescription.text.toString(),
                    callback = object : DialogHelper.EditCompleteCallback {
                        override fun doComplete(editedText: String) {
                            viewModel.editDescription(pid, editedText)
                        }
                    }
                )
            }
            R.id.btnRestoreArchive -> {
                viewModel.restoreArchive()
            }
            R.id.projectHeaderImage -> {
                // open emoji picker
                EmojiPickerDialog().show(supportFragmentManager, "EmojiPickerDialog")
            }
        }
    }

    /**
     * Open the task detail page
     * @param itemId id of the clicked task
     */
    override fun onItemClick(v: View, itemId: String, taskName: String) {
        // open task detail page
        // delay task detail page time a little
        Handler().postDelayed({
            requestUpdateUI = true
            startActivity(
                TaskDetailActivity.newIntent(
                    this,
                    projectId,
                    itemId,
                )
            )
        }, 150)
    }

    /**
     * Process on Long click the item
     * @param item task item
     * @param position position of the item
     */
    override fun onLongClick(
        v: View,
        item: TaskWithChildCount,
        position: Int,
    ) {
        // restrict using drag & drop while sorting by date
        if (mSortText != "custom") {
            // can't touch item if not select custom sort
            Toast.makeText(
                this,
                R.string.toast_msg_rearranging_only_custom_order,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onBulkSelectStart(itemId: String, position: Int) {
        // Ignore repeated long-presses while select mode is already active.
        if (isSelectMode) return
        isSelectMode = true
        taskRecyclerAdapter.setSelectMode(true)
        taskRecyclerAdapter.addSelectedTaskId(itemId, position)
        updateSelectModeUI()
    }

    override fun onBulkSelectCancel() {
        if (isSelectMode) {
            isSelectMode = false
            updateSelectModeUI()
            taskRecyclerAdapter.setSelectMode(false)
        }
    }

    override fun onRefresh() {
        viewModel.syncUpdates(this)
    }

    override fun onCancel(dialog: DialogFragment) {
        dialog.dismiss()
    }

    override fun onChoose(dialog: DialogFragment, emoji: String?) {
        dialog.dismiss()
        // A null emoji closes the picker without changing the header.
        binding.textTitleHeader.text = emoji ?: return
        viewModel.updateProjectHeader(emoji)
    }
}
