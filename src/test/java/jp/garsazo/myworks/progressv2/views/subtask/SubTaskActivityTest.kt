package jp.garsazo.myworks.progressv2.views.subtask

import android.content.DialogInterface
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.SubtaskRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.TaskRoomRepository
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.room.table.Subtask
import jp.garsazo.myworks.progressv2.room.table.Task
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SubTaskActivityTest {
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // Runs before any rows are seeded, so each test starts from only the rows added below.
        TestEnv.reset(TaskRoomRepository::class.java, SubtaskRoomRepository::class.java)
        db = AppDatabase.getInstance(TestEnv.context)
        // Blocks until the rows are written, so every activity built later in a test can read
        // them.
        runBlocking {
            db.projectDao().addProject(Project("p1", name = "Alpha"))
            db.taskDao().addTask(Task("t1", "p1", "Write report"))
            db.taskDao().addTask(Task("t2", "p1", "Empty task"))
            // custom: Draft, Review, Outline; created: Outline, Draft, Review; achieve: Outline, Review, Draft
            listOf(Triple("Outline", 0, 2), Triple("Draft", 100, 0), Triple("Review", 40, 1)).forEachIndexed { i, (name, achieve, sort) ->
                db.subtaskDao().addSubtask(Subtask("s$i", "p1", "t1", "", null, 1, name, achieve, sort, createDate = Date(1000L * (i + 1))))
            }
        }
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle afterwards lets
     * its posted loading run before anything is asserted.
     */
    private fun open(taskId: String = "t1") =
        Robolectric.buildActivity(SubTaskActivity::class.java, SubTaskActivity.newIntent(TestEnv.context, "p1", taskId)).setup().also { idle() }

    /**
     * The main looper is paused under Robolectric, so posted and delayed work runs only when it is
     * idled; one second of looper time covers delays shorter than that.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun list(activity: SubTaskActivity) = activity.findViewById<RecyclerView>(R.id.subTaskListView)

    /** Each row as "name percent". */
    private fun rows(activity: SubTaskActivity): List<String> = list(activity).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.map {
            // Reads only the attached child views, so a row scrolled out of the list would not be
            // counted.
            it.findViewById<TextView>(R.id.txtSubTaskTitle).text.toString() + " " + it.findViewById<TextView>(R.id.txtSubTaskAchieve).text
        }
    }

    /**
     * Cuts at the first space, so a name with a space shortens: "Check figures" becomes "Check".
     */
    private fun names(activity: SubTaskActivity) = rows(activity).map { it.substringBefore(" ") }

    private fun text(activity: SubTaskActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun pick(activity: SubTaskActivity, button: Int, item: Int) {
        activity.findViewById<View>(button).performClick()
        // Flags 0 selects the item as if it were tapped in the popup that the button's click
        // opened.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        idle()
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    private fun confirm(text: String? = null) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The !! makes the test fail if the dialog has no EditText or no window.
        if (text != null) editText(dialog.window!!.decorView)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun task(id: String) = runBlocking { db.taskDao().getTask(id) }

    @Test
    fun openingShowsProjectTaskAndSubTasksInCustomOrderOrTheEmptyState() {
        val activity = open().get()
        assertEquals("Alpha", text(activity, R.id.txtToolBarTitle))
        assertEquals("Write report", text(activity, R.id.txtToolBarBigTitle))
        // Custom order follows the sort field: Draft 0, Review 1, Outline 2.
        assertEquals(listOf("Draft 100%", "Review 40%", "Outline 0%"), rows(activity))
        assertEquals(View.VISIBLE, list(activity).visibility)

        val empty = open("t2").get()
        assertEquals("Empty task", text(empty, R.id.txtToolBarBigTitle))
        assertEquals(View.GONE, list(empty).visibility)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.imgEmpty).visibility)
    }

    @Test
    fun addingASubTaskAppendsItAndAnEmptyNameAddsNothing() {
        val activity = open("t2").get()
        activity.findViewById<View>(R.id.btnAdd).performClick()
        confirm("Check figures")
        assertEquals(listOf("Check figures 0%"), rows(activity))
        assertEquals(View.VISIBLE, list(activity).visibility)

        activity.findViewById<View>(R.id.btnAdd).performClick()
        confirm("")
        assertEquals(listOf("Check figures 0%"), rows(activity))
    }

    @Test
    fun sortMenuReordersTheListAndIsKeptForTheTask() {
        val activity = open().get()
        pick(activity, R.id.btnSort, R.id.sortNew)
        // Newest first by createDate: Review (3000), Draft (2000), Outline (1000).
        assertEquals(listOf("Review", "Draft", "Outline"), names(activity))
        pick(activity, R.id.btnSort, R.id.sortAchieve)
        // By achieve, lowest first: Outline 0, Review 40, Draft 100.
        assertEquals(listOf("Outline", "Review", "Draft"), names(activity))
        pick(activity, R.id.btnSort, R.id.sortOld)
        assertEquals(listOf("Outline", "Draft", "Review"), names(activity))

        // A fresh activity for the same task opens in the last chosen order.
        assertEquals(listOf("Outline", "Draft", "Review"), names(open().get()))
    }

    @Test
    fun tappingTheCircleTogglesCompletionAndTheTaskProgressFollows() {
        val activity = open().get()
        val circle = { name: String -> list(activity).getChildAt(names(activity).indexOf(name)).findViewById<View>(R.id.imgSubTaskHeaderFrame) }

        circle("Outline").performClick()
        idle()
        assertEquals(listOf("Draft 100%", "Review 40%", "Outline 100%"), rows(activity))
        assertEquals(80, task("t1").achieve) // (100 + 40 + 100) / 3

        circle("Outline").performClick()
        idle()
        assertEquals("Outline 0%", rows(activity)[2])
        assertEquals(46, task("t1").achieve) // (100 + 40 + 0) / 3, truncated
    }

    @Test
    fun draggingReordersOnlyInTheCustomOrder() {
        val activity = open().get()
        // ItemTouchHelper attaches itself as an item decoration; single() fails if there is none
        // or more than one.
        val helper = list(activity).let { l -> (0 until l.itemDecorationCount).map { l.getItemDecorationAt(it) } }
            .filterIsInstance<ItemTouchHelper>().single()

        // Moving Draft from position 0 to 2 shifts the other two up, giving Review, Outline,
        // Draft.
        helper.performDrag(list(activity).findViewHolderForAdapterPosition(0)!!, 2)
        idle()
        assertEquals(listOf("Review", "Outline", "Draft"), names(activity))
        // The dragged order is stored, because a new activity shows it too.
        assertEquals(listOf("Review", "Outline", "Draft"), names(open().get()))

        pick(activity, R.id.btnSort, R.id.sortNew)
        // Outside the custom order a long press only warns, and the drag after it leaves Review,
        // Draft, Outline unchanged.
        list(activity).getChildAt(0).performLongClick()
        assertEquals(activity.getString(R.string.toast_msg_rearranging_only_custom_order), ShadowToast.getTextOfLatestToast())
        helper.performDrag(list(activity).findViewHolderForAdapterPosition(0)!!, 2)
        assertEquals(listOf("Review", "Draft", "Outline"), names(activity))
    }

    @Test
    fun taskMenuRenamesCopiesAndDeletesTheTask() {
        val activity = open().get()
        pick(activity, R.id.btnMore, R.id.taskEdit)
        confirm("Final report")
        assertEquals("Final report", text(activity, R.id.txtToolBarBigTitle))
        assertEquals("Final report", task("t1").name)

        pick(activity, R.id.btnMore, R.id.taskCopy)
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast())
        // The copy is the only task whose id is neither seeded id.
        val copy = runBlocking { db.taskDao().getWholeTasks() }.single { it.id !in setOf("t1", "t2") }
        assertEquals("Final report", copy.name)
        // The copy gets its own rows for all three seeded subtasks.
        assertEquals(3, runBlocking { db.subtaskDao().getWholeSubtasks() }.count { it.taskId == copy.id })

        pick(activity, R.id.btnMore, R.id.taskDelete)
        confirm()
        assertTrue(activity.isFinishing)
        // Only t1 goes; the copy keeps existing after its source is deleted.
        assertEquals(setOf("t2", copy.id), runBlocking { db.taskDao().getWholeTasks() }.map { it.id }.toSet())
    }

    @Test
    fun backButtonAndBackKeyCloseTheScreen() {
        val activity = open().get()
        activity.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(activity.isFinishing)

        val other = open().get()
        other.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(other.isFinishing)
    }
}
