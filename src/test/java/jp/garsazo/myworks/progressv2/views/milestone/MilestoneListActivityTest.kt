package jp.garsazo.myworks.progressv2.views.milestone

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.appbar.MaterialToolbar
import androidx.recyclerview.widget.RecyclerView
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.MilestoneRoomRepository
import jp.garsazo.myworks.progressv2.room.table.Milestone
import jp.garsazo.myworks.progressv2.room.table.Task
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MilestoneListActivityTest {
    private lateinit var db: AppDatabase
    /**
     * Calendar months are zero-based, so 2 is March. The milliseconds are cleared so the value can
     * equal the stored Date exactly and show as "Mar 5, 2027".
     */
    private val due = Calendar.getInstance().apply { set(2027, 2, 5, 0, 0, 0); set(Calendar.MILLISECOND, 0) }.time

    @Before
    fun setUp() {
        TestEnv.reset(MilestoneRoomRepository::class.java)
        db = AppDatabase.getInstance(TestEnv.context)
    }

    /** Opens the screen through the Intent that TaskActivity's call builds. */
    private fun open() = Robolectric.buildActivity(MilestoneListActivity::class.java, run {
        // MilestoneListActivity.start is called on a plain activity, and the Intent it fires is
        // captured and used to build the screen. The test therefore gets the same extras a real
        // caller sends.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MilestoneListActivity.start(caller, "p1", "Alpha")
        shadowOf(caller).nextStartedActivity
    }).setup().also { idleUntil { true } }

    /** Runs the main looper until [done]; the sheet reads its milestone on an IO thread. */
    private fun idleUntil(done: () -> Boolean) {
        // This polls up to 100 times, 20 ms apart, about two seconds before failing. idleUntil {
        // true } runs the main looper exactly once.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        error("timed out")
    }

    /** The shown texts of the visible views under [view], in screen order. */
    private fun texts(view: View): List<String> = when {
        // Hidden views and everything under them are skipped. Empty texts are dropped, so a row
        // without a date simply has fewer entries.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun list(activity: MilestoneListActivity) = activity.findViewById<RecyclerView>(R.id.milestoneListView)

    /**
     * Only rows currently attached to the RecyclerView are searched. first throws if no shown row
     * has that name.
     */
    private fun row(activity: MilestoneListActivity, name: String): View {
        val list = list(activity)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.milestoneName)?.text == name }
    }

    private fun pickDueDate(sheet: Dialog, year: Int, month: Int, day: Int) {
        // Tapping the date row must open a DatePickerDialog, or the cast fails. updateDate also
        // takes a zero-based month.
        sheet.findViewById<View>(R.id.dueDateRow).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { true }
    }

    private fun seed(vararg milestones: Milestone, tasks: List<Task> = emptyList()) = runBlocking {
        milestones.forEach { db.milestoneDao().add(it) }
        tasks.forEach { db.taskDao().addTask(it) }
    }

    @Test
    fun listShowsTheProjectsMilestonesInSectionsOrTheEmptyState() {
        val controller = open()
        val activity = controller.get()
        assertEquals("Alpha", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyView).visibility)
        assertEquals(emptyList<String>(), texts(list(activity)))

        // Seeding happens after the screen opened empty, so pause and resume are needed for it to
        // load again. m3 is deleted and m4 belongs to p2, so neither may appear.
        seed(
            Milestone("m1", "p1", "Beta", dueDate = due),
            Milestone("m2", "p1", "Launch", finishDate = due),
            Milestone("m3", "p1", "Gone", deleted = 1),
            Milestone("m4", "p2", "Other project"),
            tasks = listOf(
                Task("t1", "p1", "a", achieve = 100, weight = 3, milestoneId = "m1"),
                Task("t2", "p1", "b", achieve = 0, milestoneId = "m1")
            )
        )
        controller.pause().resume()
        idleUntil { true }
        // 75% matches a weight-based average in which t2 counts with weight 1: (100×3 + 0×1) / (3
        // + 1). Launch has a finish date, so it sits under Achieved and shows "Finished on"
        // instead of a due date.
        assertEquals(
            listOf(
                "Planned", "Beta", "Mar 5, 2027", "75%", "Tasks: 2",
                "Achieved", "Launch", "Finished on Mar 5, 2027", "0%", "Tasks: 0"
            ),
            texts(list(activity))
        )
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyView).visibility)
    }

    @Test
    fun addingNeedsANameAndSavesTheMilestoneWithItsDueDate() {
        val activity = open().get()
        activity.findViewById<View>(R.id.btnAdd).performClick()
        idleUntil { true }
        val sheet = ShadowDialog.getLatestDialog()
        val save = sheet.findViewById<View>(R.id.saveButton)
        assertEquals("New milestone", sheet.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.deleteButton).visibility)
        // Save starts disabled, and a whitespace-only name keeps it disabled. The click below must
        // therefore store nothing.
        assertFalse(save.isEnabled)
        sheet.findViewById<EditText>(R.id.nameEditText).setText("   ")
        assertFalse(save.isEnabled)
        save.performClick()
        idleUntil { true }
        assertEquals(emptyList<Milestone>(), runBlocking { db.milestoneDao().getByProject("p1") })

        sheet.findViewById<EditText>(R.id.nameEditText).setText("Beta")
        sheet.findViewById<EditText>(R.id.descriptionEditText).setText("first release")
        pickDueDate(sheet, 2027, 2, 5)
        assertEquals("Mar 5, 2027", sheet.findViewById<TextView>(R.id.dueDateText).text.toString())
        save.performClick()
        // Saving is asynchronous, so the test waits for the sheet to close before reading the
        // database.
        idleUntil { !sheet.isShowing }

        val saved = runBlocking { db.milestoneDao().getByProject("p1") }.single()
        assertEquals(listOf("Beta", "first release", due), listOf(saved.name, saved.description, saved.dueDate))
        assertEquals(listOf("Planned", "Beta", "Mar 5, 2027", "0%", "Tasks: 0"), texts(list(activity)))
    }

    @Test
    fun editingChangesNameDescriptionAndDueDate() {
        seed(Milestone("m1", "p1", "Beta", "old", dueDate = due))
        val activity = open().get()
        row(activity, "Beta").performClick()
        // The sheet loads the milestone off the main thread, so its fields are read only after the
        // name has arrived.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.nameEditText)?.text.toString() == "Beta" }
        val sheet = ShadowDialog.getLatestDialog()
        val name = sheet.findViewById<EditText>(R.id.nameEditText)
        assertEquals("Edit milestone", sheet.findViewById<TextView>(R.id.titleText).text.toString())
        assertEquals("old", sheet.findViewById<EditText>(R.id.descriptionEditText).text.toString())
        assertEquals("Mar 5, 2027", sheet.findViewById<TextView>(R.id.dueDateText).text.toString())

        name.setText("Gamma")
        sheet.findViewById<EditText>(R.id.descriptionEditText).setText("new")
        // Month 3 is April, giving "Apr 1, 2027".
        pickDueDate(sheet, 2027, 3, 1)
        sheet.findViewById<View>(R.id.saveButton).performClick()
        idleUntil { !sheet.isShowing }

        val saved = runBlocking { db.milestoneDao().getById("m1") }!!
        assertEquals(listOf("Gamma", "new", "Apr 1, 2027"), listOf(saved.name, saved.description, MilestoneAdapter.formatDueLabel(saved)))
        assertEquals(listOf("Planned", "Gamma", "Apr 1, 2027", "0%", "Tasks: 0"), texts(list(activity)))
    }

    @Test
    fun finishAndReopenMoveTheMilestoneBetweenSections() {
        seed(Milestone("m1", "p1", "Beta"))
        val activity = open().get()
        row(activity, "Beta").performLongClick()
        // Finish stamps the current time, so the expected label is built from the stored
        // finishDate rather than a fixed date.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.milestoneFinish, 0)
        idleUntil { true }
        val finished = runBlocking { db.milestoneDao().getById("m1") }!!.finishDate
        assertNotNull(finished)
        assertEquals(
            listOf("Achieved", "Beta", "Finished on " + MilestoneAdapter.formatDate(finished!!), "0%", "Tasks: 0"),
            texts(list(activity))
        )

        row(activity, "Beta").performLongClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.milestoneReopen, 0)
        idleUntil { true }
        assertNull(runBlocking { db.milestoneDao().getById("m1") }!!.finishDate)
        // Reopen clears finishDate. With no due date there is no date line, so the row shows only
        // four texts.
        assertEquals(listOf("Planned", "Beta", "0%", "Tasks: 0"), texts(list(activity)))
    }

    @Test
    fun deletingAfterConfirmationUnlinksItsTasks() {
        seed(Milestone("m1", "p1", "Beta"), tasks = listOf(Task("t1", "p1", "a", milestoneId = "m1")))
        val activity = open().get()
        row(activity, "Beta").performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.nameEditText)?.text.toString() == "Beta" }
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.deleteButton).performClick()
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Delete this milestone? Its tasks stay, without it.", shadowOf(confirm).message.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !sheet.isShowing }

        // Deleting only flags the milestone. The row stays with deleted = 1, and its task is kept
        // with its link cleared.
        assertEquals(1, runBlocking { db.milestoneDao().getById("m1") }!!.deleted)
        assertNull(runBlocking { db.taskDao().getTask("t1") }.milestoneId)
        assertEquals(emptyList<String>(), texts(list(activity)))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyView).visibility)
    }
}
