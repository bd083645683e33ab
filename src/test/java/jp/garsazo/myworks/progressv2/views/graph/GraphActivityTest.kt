package jp.garsazo.myworks.progressv2.views.graph

import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.room.table.Subtask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class GraphActivityTest {
    /**
     * Milliseconds in a day.
     */
    private val day = 24L * 60 * 60 * 1000

    @Before
    fun setUp() = TestEnv.reset()

    /** "Book" at 40%: tasks at 20% and 60% (one sub-task updated today), 10 of 20 days gone. */
    private fun seedBook(withHistory: Boolean) = TestEnv.onMain {
        ProjectRemoteRepository().uploadProjectSuspending(ProjectModel().apply {
            id = "p1"; name = "Book"; achieve = 40
            // Ten days before and after now, so 10 of 20 days are gone, shown as "10 / 20 days"
            // and 50%.
            startDate = Date(System.currentTimeMillis() - 10 * day); dueDate = Date(System.currentTimeMillis() + 10 * day)
        })
        // Without history only the project exists: no tasks, sub-tasks or dailies.
        if (!withHistory) return@onMain
        TaskRemoteRepository().uploadNewTask("p1", TaskModel().apply { id = "t1"; name = "Draft"; achieve = 20 })
        TaskRemoteRepository().uploadNewTask("p1", TaskModel().apply { id = "t2"; name = "Edit"; achieve = 60 })
        // The sub-task uploaded now counts as updated today, so it is the one line in the shared
        // text.
        SubtaskRemoteRepository().uploadSubtasks(listOf(Subtask("s1", projectId = "p1", taskId = "t2", name = "Chapter 1", achieve = 60)))
        val dailies = FirebaseFirestore.getInstance().collection("users").document(FirebaseAuth.getInstance().currentUser!!.uid)
            .collection("projects").document("p1").collection("dailies")
        // One document per month, keyed yyyy_MM, maps yyyy_MM_dd to that day's achieve. Across the
        // two months the days read 10, 25, 40, oldest first.
        dailies.document("2024_05").set(mapOf("achieves" to mapOf("2024_05_31" to 25, "2024_05_30" to 10)))
        dailies.document("2024_06").set(mapOf("achieves" to mapOf("2024_06_01" to 40)))
    }

    private fun open(projectId: String, until: (GraphActivity) -> Boolean): GraphActivity {
        val activity = Robolectric.buildActivity(GraphActivity::class.java, GraphActivity.newIntent(TestEnv.context, projectId)).setup().get()
        // the presenter asks for the project from a background thread
        repeat(100) {
            if (until(activity)) return activity
            Thread.sleep(20)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        error("the graph screen did not load")
    }

    private fun GraphActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheProjectItsDurationAndItsDailyHistory() {
        seedBook(withHistory = true)
        // Waits until the achieve text is set, the sign that the project has loaded.
        val a = open("p1") { it.text(R.id.graphAcheive).isNotEmpty() }

        assertEquals("Book", a.text(R.id.graphProjectNameContent))
        assertEquals("40%", a.text(R.id.graphAcheive))
        assertEquals(40f, a.findViewById<CircularProgressBar>(R.id.graphProgressbar).progress)
        assertEquals("10 / 20 days", a.text(R.id.graphDurationDate))
        assertEquals(50f, a.findViewById<CircularProgressBar>(R.id.durationProgress).progress)
        assertEquals(listOf(10f, 25f, 40f), a.findViewById<LineChart>(R.id.chart).data.getDataSetByIndex(0).values.map { it.y })
        val rows = a.findViewById<RecyclerView>(R.id.dailyLogRecyclerView)
        // One row per daily value.
        assertEquals(3, rows.childCount)
        val newest = rows.getChildAt(0)
        // Newest first: 40 on 1 June, which is 15 up on the 25 before it.
        assertEquals(listOf("2024/06/01", "40%", "+15%"), listOf(R.id.item_daily_log_date, R.id.item_daily_log_achieve,
            R.id.item_daily_log_diff_chip).map { newest.findViewById<TextView>(it).text.toString() })
        // The oldest row, 10, has no earlier day and shows its whole value as the difference.
        assertEquals("+10%", rows.getChildAt(2).findViewById<TextView>(R.id.item_daily_log_diff_chip).text.toString())
    }

    @Test
    fun aProjectWithNoHistoryShowsAnEmptyChartAndList() {
        seedBook(withHistory = false)
        val a = open("p1") { it.text(R.id.graphAcheive).isNotEmpty() }

        assertEquals("40%", a.text(R.id.graphAcheive))
        assertEquals(0, a.findViewById<LineChart>(R.id.chart).data.entryCount)
        assertEquals(0, a.findViewById<RecyclerView>(R.id.dailyLogRecyclerView).childCount)
    }

    @Test
    fun aProjectThatCannotBeLoadedShowsTheFailure() {
        // A missing project never sets the texts, so the wait is for the failure toast instead.
        open("missing") { ShadowToast.getLatestToast() != null }
        assertEquals(TestEnv.context.getString(R.string.failed_get_data), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sharesTodaysUpdatedSubTasks() {
        seedBook(withHistory = true)
        val a = open("p1") { it.text(R.id.graphAcheive).isNotEmpty() }

        a.findViewById<android.view.View>(R.id.graphTopShare).performClick()
        // nextStartedActivity takes the started intent off the queue, so a second call would not
        // see it again.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed getParcelableExtra exists from API 33, so the test SDK must be at least that.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The project name and achieve come first. Then each sub-task updated today follows, with
        // a leading space and its achieve in brackets.
        assertEquals("Book 40%\n Chapter 1 (60%)\n", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun upGoesBack() {
        seedBook(withHistory = false)
        val a = open("p1") { it.text(R.id.graphAcheive).isNotEmpty() }
        // The Up button is the toolbar's only ImageButton. single() fails if there is none or more
        // than one.
        val toolbar = a.findViewById<android.view.ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(a.isFinishing)
    }
}
