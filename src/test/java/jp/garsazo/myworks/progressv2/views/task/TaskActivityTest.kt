package jp.garsazo.myworks.progressv2.views.task

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.emoji2.emojipicker.EmojiPickerView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.time.Duration
import java.util.Calendar
import java.util.Date
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.AttachmentRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.DailyRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectGroupRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.SubtaskRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.SyncRepository
import jp.garsazo.myworks.progressv2.room.repository.TaskRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.TimeLogRoomRepository
import jp.garsazo.myworks.progressv2.room.table.DailyAchieve
import jp.garsazo.myworks.progressv2.room.table.Milestone
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.room.table.ProjectGroup
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.room.table.TimeLog
import jp.garsazo.myworks.progressv2.utility.DateUtil
import jp.garsazo.myworks.progressv2.views.graph.GraphActivity
import jp.garsazo.myworks.progressv2.views.milestone.MilestoneListActivity
import jp.garsazo.myworks.progressv2.views.subtask.SubTaskActivity
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** TaskActivity as the user opens it: project "Book" with Draft (100%) and Edit (0%). */
@RunWith(RobolectricTestRunner::class)
class TaskActivityTest {
    private lateinit var db: AppDatabase
    /**
     * Milliseconds in one day: 86,400,000.
     */
    private val day = 24L * 60 * 60 * 1000

    @Before
    fun setUp() {
        // Clears state for every repository this screen touches before the rows below are added.
        TestEnv.reset(
            ProjectRoomRepository::class.java, TaskRoomRepository::class.java, SubtaskRoomRepository::class.java,
            DailyRoomRepository::class.java, ProjectGroupRoomRepository::class.java, AttachmentRoomRepository::class.java,
            SyncRepository::class.java, TimeLogRoomRepository::class.java
        )
        db = AppDatabase.getInstance(TestEnv.context)
        val project = Project("p1", "Book")
        val tasks = listOf(
            Task("t1", "p1", "Draft", achieve = 100, sort = 0, createDate = Date(1000)),
            Task("t2", "p1", "Edit", achieve = 0, sort = 1, createDate = Date(2000))
        )
        // in Room and in the signed-in user's remote copy
        TestEnv.onMain {
            db.projectDao().addProject(project)
            // The signed-in user's remote copy gets the same project, so later remote reads and
            // pull-to-refresh start from matching data.
            ProjectRemoteRepository().uploadProjectSuspending(ProjectModel().convertFromRoom(project))
            db.taskDao().addTasks(tasks)
            TaskRemoteRepository().uploadTasks(tasks)
        }
    }

    private fun open(projectId: String? = "p1"): TaskActivity {
        val intent = Intent(TestEnv.context, TaskActivity::class.java)
        // Without this extra the screen falls back to the "uncategorized" project, as the first
        // test shows.
        if (projectId != null) intent.putExtra("INTENT_KEY_PROJECT_ID", projectId)
        return Robolectric.buildActivity(TaskActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The !! makes the test fail if the project row is missing. Soft-deleted projects are still
     * returned.
     */
    private fun project(id: String = "p1") = runBlocking { db.projectDao().getProjectOrNull(id)!! }

    private fun TaskActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun TaskActivity.list() = findViewById<RecyclerView>(R.id.taskListView)

    /**
     * Throws NoSuchElementException if no attached row has that title.
     */
    private fun TaskActivity.row(name: String) = list().let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }.first { it.findViewById<TextView>(R.id.txtTitle).text == name }
    }

    /** Each row as "name percent". */
    private fun TaskActivity.rows() = list().let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }.map {
            "${it.findViewById<TextView>(R.id.txtTitle).text} ${it.findViewById<TextView>(R.id.txtAchieve).text}"
        }
    }

    private fun TaskActivity.pick(button: Int, item: Int) {
        findViewById<View>(button).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        idle()
    }

    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Same depth-first search as editText, for any view class; Class.isInstance also matches
     * subclasses.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun confirm(text: String? = null) {
        // Casts to the framework AlertDialog, not the appcompat one; any other dialog type throws
        // ClassCastException here.
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        if (text != null) editText(dialog.window!!.decorView)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun pickDate(year: Int, month: Int, dayOfMonth: Int) {
        // Idles first so the date picker that the click posts is showing before it is read as the
        // latest dialog.
        idle()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based: 0 is January, 1 February, 2 March.
        dialog.updateDate(year, month, dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun localDay(year: Int, month: Int, dayOfMonth: Int) =
        Calendar.getInstance().apply { clear(); set(year, month, dayOfMonth) }.time

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun startingWithoutExtrasOpensTheUncategorizedProjectAndCreatesIt() {
        val activity = open(null)
        assertEquals("Uncategorized tasks", activity.text(R.id.toolBarTitle))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnMore).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnGraph).visibility)
        assertTrue(project("uncategorized").isSystem)
        // Needs a signed-in user; the !! fails the test otherwise.
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val remote = FirebaseFirestore.getInstance().collection("users").document(uid).collection("projects").document("uncategorized")
        assertTrue(TestEnv.onMain { remote.get().await() }.exists())
    }

    @Test
    fun theProjectCardShowsProgressChangeSinceYesterdayDaysLeftAndQuota() {
        runBlocking {
            // The due date is today plus 4 days, which the card shows as 4 days left.
            db.projectDao().updateDueDate(jp.garsazo.myworks.progressv2.room.table.ProjectDueDate("p1", Date(DateUtil.getTodayWithNoTime().time + 4 * day)))
            // Daily keys look like yyyy_MM_dd; substring(0, 7) gives the yyyy_MM month key.
            val yesterday = java.text.SimpleDateFormat("yyyy_MM_dd").format(Date(System.currentTimeMillis() - day))
            db.dailyDao().insertDaily(DailyAchieve("p1", yesterday.substring(0, 7), yesterday, 40))
        }
        val activity = open()
        // Waits in real time, since idle() only advances the looper clock and does not wait for
        // work on other threads.
        Thread.sleep(700)
        idle()
        assertEquals("Book", activity.text(R.id.toolBarTitle))
        // Today is (100 + 0) / 2 = 50, against 40 yesterday: +10%. The quota is (100 - 50) / 4
        // days = 12.5% a day. One of the two tasks is complete.
        assertEquals("50", activity.text(R.id.txtTodayAchieve))
        assertEquals("+10%", activity.text(R.id.txtDiffAchieve))
        assertEquals("4", activity.text(R.id.txtLeftDays))
        assertEquals("12.5%", activity.text(R.id.txtNormaAchieve))
        assertEquals("1 of 2", activity.text(R.id.taskCountLabel))
        assertEquals(listOf("Draft 100%", "Edit 0%"), activity.rows())
        // today's achieve is recorded in the daily history, and in the remote copy the graph reads
        assertEquals(50, runBlocking { db.dailyDao().getLastAchieveBefore("p1", "9999") })
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val remote = FirebaseFirestore.getInstance().collection("users").document(uid).collection("projects").document("p1")
        val today = DateUtil.getSimpleDate("_")
        val month = TestEnv.onMain { remote.collection("dailies").document(today.substring(0, 7)).get().await() }
        // Firestore returns whole numbers as Long, hence 50L.
        assertEquals(50L, (month.get("achieves") as Map<*, *>)[today])
        assertEquals(50L, TestEnv.onMain { remote.get().await() }.get("achieve"))
    }

    @Test
    fun addingATaskListsItAndAnEmptyNameAddsNothing() {
        val activity = open()
        activity.findViewById<View>(R.id.btnTaskAdd).performClick()
        confirm("Proofread")
        assertEquals(listOf("Draft 100%", "Edit 0%", "Proofread 0%"), activity.rows())
        // (100 + 0 + 0) / 3 = 33.33, truncated to 33.
        assertEquals(33, project().achieve)

        activity.findViewById<View>(R.id.btnTaskAdd).performClick()
        confirm("")
        assertEquals(3, activity.rows().size)
    }

    @Test
    fun sortMenuReordersTheTasksAndIsKeptForTheProject() {
        val activity = open()
        activity.pick(R.id.btnTaskSort, R.id.tSortNew)
        // Newest first: Edit (2000) before Draft (1000). The achieve sort puts the lowest first.
        assertEquals(listOf("Edit 0%", "Draft 100%"), activity.rows())
        activity.pick(R.id.btnTaskSort, R.id.tSortOld)
        assertEquals(listOf("Draft 100%", "Edit 0%"), activity.rows())
        activity.pick(R.id.btnTaskSort, R.id.tSortAcheive)
        assertEquals(listOf("Edit 0%", "Draft 100%"), activity.rows())
        // The last chosen sort is kept when the screen is reopened.
        assertEquals(listOf("Edit 0%", "Draft 100%"), open().rows())
    }

    @Test
    fun dragReordersInCustomOrderOnlyAndTheOrderIsSaved() {
        val activity = open()
        // Assumes the ItemTouchHelper is the list's first decoration; the cast fails otherwise.
        val helper = activity.list().getItemDecorationAt(0) as ItemTouchHelper
        helper.performDrag(activity.list().findViewHolderForAdapterPosition(0)!!, 1)
        idle()
        assertEquals(listOf("Edit 0%", "Draft 100%"), activity.rows())
        assertEquals(listOf("Edit 0%", "Draft 100%"), open().rows())

        activity.pick(R.id.btnTaskSort, R.id.tSortOld)
        activity.row("Draft").performLongClick()
        assertEquals(activity.getString(R.string.toast_msg_rearranging_only_custom_order), toast())
        // In the old-first order the drag is ignored, so Draft stays first.
        helper.performDrag(activity.list().getChildViewHolder(activity.row("Draft")), 1)
        assertEquals(listOf("Draft 100%", "Edit 0%"), activity.rows())
    }

    @Test
    fun tappingATaskOpensItsDetail() {
        val activity = open()
        activity.row("Edit").performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SubTaskActivity::class.java.name, started.component!!.className)
        // SubTaskActivity reads its ids from the "projectId" and "taskId" extras.
        assertEquals("p1", started.getStringExtra("projectId"))
        assertEquals("t2", started.getStringExtra("taskId"))
    }

    @Test
    fun longPressStartsSelectModeAndCancelLeavesIt() {
        val activity = open()
        val toolbar = activity.findViewById<View>(R.id.floatingToolbar)
        activity.row("Edit").performLongClick()
        idle()
        assertEquals(View.VISIBLE, toolbar.visibility)
        assertTrue(activity.row("Edit").findViewById<android.widget.CheckBox>(R.id.checkSelect).isChecked)
        activity.findViewById<View>(R.id.btnBulkCancel).performClick()
        idle()
        assertEquals(View.GONE, toolbar.visibility)
        assertEquals(View.GONE, activity.row("Edit").findViewById<View>(R.id.checkSelect).visibility)
    }

    @Test
    fun selectedTasksAreMarkedCompleteOrIncomplete() {
        val activity = open()
        activity.row("Edit").performLongClick()
        idle()
        activity.findViewById<View>(R.id.btnBulkComplete).performClick()
        // Item 0 marks the selection complete and item 1 incomplete; the project becomes (100 +
        // 100) / 2 = 100.
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(0)
        idle()
        assertEquals(listOf("Draft 100%", "Edit 100%"), activity.rows())
        assertEquals(100, project().achieve)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.floatingToolbar).visibility)

        activity.row("Draft").performLongClick()
        // In select mode a tap toggles a row's selection instead of opening it, so both rows are
        // selected here.
        activity.row("Edit").performClick()
        activity.findViewById<View>(R.id.btnBulkComplete).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(1)
        idle()
        assertEquals(listOf("Draft 0%", "Edit 0%"), activity.rows())
    }

    @Test
    fun selectedTasksAreDeletedAfterConfirming() {
        val activity = open()
        activity.row("Draft").performLongClick()
        activity.findViewById<View>(R.id.btnBulkDelete).performClick()
        confirm()
        assertEquals(listOf("Edit 0%"), activity.rows())
        assertEquals(listOf("Edit"), runBlocking { db.taskDao().getTasksByProject("p1") }.map { it.name })
    }

    @Test
    fun startDueAndFinishDatesAreSetAndTheDueDateCleared() {
        runBlocking {
            db.taskDao().bulkUpdateAchieve(listOf("t2"), 100, Date())
            db.projectDao().updateFinishDate(jp.garsazo.myworks.progressv2.room.table.ProjectFinishDate("p1", localDay(2030, 0, 1)))
        }
        val activity = open()
        activity.findViewById<View>(R.id.txtStartDate).performClick()
        pickDate(2030, 0, 15)
        assertEquals(localDay(2030, 0, 15), project().startDate)
        // Displayed through DateUtil.transformLocaleDate of a yyyy/MM/dd string, not raw.
        assertEquals(DateUtil.transformLocaleDate("2030/01/15"), activity.text(R.id.txtStartDate))

        activity.findViewById<View>(R.id.txtDueDate).performClick()
        pickDate(2030, 1, 20)
        assertEquals(localDay(2030, 1, 20), project().dueDate)
        assertEquals(DateUtil.transformLocaleDate("2030/02/20"), activity.text(R.id.txtDueDate))

        // The due date chip's close icon clears the date, and the chip then shows "No due date".
        activity.findViewById<Chip>(R.id.txtDueDate).performCloseIconClick()
        idle()
        assertNull(project().dueDate)
        assertEquals("No due date", activity.text(R.id.txtDueDate))

        activity.findViewById<View>(R.id.txtFinishDate).performClick()
        pickDate(2030, 2, 3)
        assertEquals(localDay(2030, 2, 3), project().finishDate)
        assertEquals(DateUtil.transformLocaleDate("2030/03/03"), activity.text(R.id.txtFinishDate))
    }

    @Test
    fun descriptionIsEdited() {
        val activity = open()
        activity.findViewById<View>(R.id.edDescription).performClick()
        confirm("First draft by May")
        assertEquals("First draft by May", activity.text(R.id.edDescription))
        assertEquals("First draft by May", project().description)
    }

    @Test
    fun headerEmojiIsPicked() {
        val activity = open()
        assertEquals("📁", activity.text(R.id.textTitleHeader))
        activity.findViewById<View>(R.id.projectHeaderImage).performClick()
        idle()
        find(ShadowDialog.getLatestDialog().window!!.decorView, EmojiPickerView::class.java)!!.pickEmoji("🚀")
        idle()
        assertEquals("🚀", activity.text(R.id.textTitleHeader))
        assertEquals("🚀", project().headerEmoji)
        // Picking an emoji also closes the picker dialog.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun movingToAGroupShowsTheUpgradeViewUnlessTheUserIsExpert() {
        runBlocking {
            db.projectGroupDao().addProjectGroup(ProjectGroup("g0", null, 0))
            db.projectGroupDao().addProjectGroup(ProjectGroup("g1", "Work", 1))
            db.projectGroupDao().addProjectGroup(ProjectGroup("g2", "Home", 2))
        }
        val free = open()
        free.pick(R.id.btnMore, R.id.topGroupMove)
        val title = free.getString(R.string.expert_benefit_project_group_title)
        assertEquals(title, free.text(R.id.textExpertFeatureTitle))
        assertNull(project().groupId)

        // the test's own user becomes an expert through its user document
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        FirebaseFirestore.getInstance().collection("users").document(uid)
            .set(mapOf("subs" to mapOf("productId" to "expert_plan", "onlineCheckedTime" to Date())))
        val expert = open()
        expert.pick(R.id.btnMore, R.id.topGroupMove)
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(3, dialog.listView.adapter.count) // no group, Work, Home: the nameless group is not listed
        // The rows are no group, Work, Home, so index 2 selects Home (g2); the move is then
        // confirmed.
        shadowOf(dialog).clickOnItem(2)
        confirm()
        assertEquals("g2", project().groupId)
        assertEquals("Updated", toast())
    }

    @Test
    fun copyingTheProjectCopiesItsTasksInTheirOrder() {
        val activity = open()
        activity.pick(R.id.btnMore, R.id.topCopy)
        confirm()
        assertEquals("Copied", toast())
        val copy = runBlocking { db.projectDao().getWholeProjects() }.single { it.id != "p1" }
        assertEquals("Book", copy.name)
        // Sorted here so the check depends on the copied sort values, not on the DAO's row order.
        val tasks = runBlocking { db.taskDao().getTasksByProject(copy.id) }.sortedBy { it.sort }
        assertEquals(listOf("Draft", "Edit"), tasks.map { it.name })
    }

    @Test
    fun renamingTheProjectChangesItsTitle() {
        val activity = open()
        activity.pick(R.id.btnMore, R.id.topEdit)
        // The rename dialog is prefilled with the current name.
        assertEquals("Book", editText((ShadowDialog.getLatestDialog()).window!!.decorView)!!.text.toString())
        confirm("Novel")
        assertEquals("Novel", activity.text(R.id.toolBarTitle))
        assertEquals("Novel", project().name)
    }

    @Test
    fun archivingShowsTheBannerAndRestoringHidesIt() {
        val activity = open()
        val banner = activity.findViewById<View>(R.id.archivedBanner)
        activity.pick(R.id.btnMore, R.id.topArchive)
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(project().archived)

        activity.findViewById<View>(R.id.btnRestoreArchive).performClick()
        idle()
        assertEquals(View.GONE, banner.visibility)
        assertTrue(!project().archived)
        assertEquals("Restored from the archive", toast())
    }

    @Test
    fun deletingTheProjectAfterConfirmingClosesTheScreen() {
        val activity = open()
        activity.pick(R.id.btnMore, R.id.topDelete)
        confirm()
        // Deletion only flags the project; the row stays, so project() still finds it.
        assertTrue(project().deleted)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun graphAndMilestonesOpenTheirScreens() {
        val activity = open()
        activity.findViewById<View>(R.id.btnGraph).performClick()
        val graph = shadowOf(activity).nextStartedActivity
        assertEquals(GraphActivity::class.java.name, graph.component!!.className)
        activity.findViewById<View>(R.id.btnMilestone).performClick()
        assertEquals(MilestoneListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun milestonePreviewShowsTheNextPlannedOnes() {
        val activity = open()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.milestoneCardView).visibility)
        runBlocking {
            db.milestoneDao().add(Milestone("m1", "p1", "Outline ready", dueDate = localDay(2030, 0, 1)))
            // A finished milestone is left out of the preview, so only m1 is counted and listed.
            db.milestoneDao().add(Milestone("m2", "p1", "Done", finishDate = Date()))
        }
        val again = open()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.milestoneCardView).visibility)
        assertEquals("1 件の予定", again.text(R.id.milestoneSummaryLabel))
        val rows = again.findViewById<ViewGroup>(R.id.milestonePreviewList)
        assertEquals(1, rows.childCount)
        assertEquals("Outline ready", rows.getChildAt(0).findViewById<TextView>(R.id.previewTitle).text.toString())
        again.findViewById<View>(R.id.milestoneCardView).performClick()
        assertEquals(MilestoneListActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun pullToRefreshDownloadsTheRemoteChangesAndOfflineSaysItCannot() {
        val activity = open()
        activity.row("Draft").performLongClick()
        activity.findViewById<View>(R.id.btnBulkDelete).performClick()
        confirm()
        // Uploaded only to the remote copy, so Room learns of t9 only through the refresh.
        TestEnv.onMain { TaskRemoteRepository().uploadNewTask("p1", TaskModel().apply { id = "t9"; name = "Index"; achieve = 40 }) }
        activity.findViewById<SwipeRefreshLayout>(R.id.pullRefresh).performPullToRefresh()
        idle()
        assertEquals(setOf("Edit 0%", "Index 40%"), activity.rows().toSet())
        // Draft comes back from the remote copy marked deleted and counts nowhere
        assertEquals(1, runBlocking { db.taskDao().getTask("t1") }.deleted)
        // Only Edit (0) and Index (40) count: (0 + 40) / 2 = 20.
        assertEquals(20, project().achieve)
        assertTrue(!activity.findViewById<SwipeRefreshLayout>(R.id.pullRefresh).isRefreshing)

        // With no active network info the device looks offline, and the refresh ends with a
        // failure toast.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.findViewById<SwipeRefreshLayout>(R.id.pullRefresh).performPullToRefresh()
        idle()
        assertEquals(activity.getString(R.string.failed_get_data), toast())
        assertTrue(!activity.findViewById<SwipeRefreshLayout>(R.id.pullRefresh).isRefreshing)
    }

    @Test
    fun backClosesTheScreen() {
        val activity = open()
        activity.findViewById<View>(R.id.btnTaskBack).performClick()
        assertTrue(activity.isFinishing)
        val other = open()
        other.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(other.isFinishing)
    }

    @Test
    fun runningTimerBarShowsTheRunningTimerAndStopStopsIt() {
        assertEquals(View.GONE, open().findViewById<View>(R.id.runningTimerBar).visibility)
        // A log with a start time 5 minutes ago and no end is the running timer shown in the bar.
        runBlocking { db.timeLogDao().add(TimeLog("l1", "t2", startedAt = Date(System.currentTimeMillis() - 5 * 60000))) }
        val activity = open()
        val bar = activity.findViewById<View>(R.id.runningTimerBar)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("Edit", activity.text(R.id.runningTimerTaskName))
        assertEquals("5 min", activity.text(R.id.runningTimerElapsed))
        activity.findViewById<View>(R.id.runningTimerStopBtn).performClick()
        idle()
        assertEquals(View.GONE, bar.visibility)
        // Stopping records the elapsed 5 minutes on the log.
        assertEquals(5, runBlocking { db.timeLogDao().getById("l1") }!!.durationMinutes)
    }
}
