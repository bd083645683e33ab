package jp.garsazo.myworks.progressv2.views.setting_project_group

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.ProjectGroupRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectRoomRepository
import jp.garsazo.myworks.progressv2.room.table.Project
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SettingProjectGroupActivityTest {
    /**
     * This needs a signed-in user when the class is constructed; the !! throws otherwise. Groups
     * live under users/<uid>/project_groups.
     */
    private val user = FirebaseFirestore.getInstance().collection("users")
        .document(FirebaseAuth.getInstance().currentUser!!.uid)

    @Before
    fun setUp() = TestEnv.reset(ProjectGroupRoomRepository::class.java, ProjectRoomRepository::class.java)

    /** Opens the screen with the Intent SettingsFragment starts it with. */
    private fun open() = Robolectric.buildActivity(SettingProjectGroupActivity::class.java,
        Intent(TestEnv.context, SettingProjectGroupActivity::class.java)).setup().get().also { idle() }

    /**
     * This runs the looper once with no polling, so every step must finish within that pass.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun titles(activity: SettingProjectGroupActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.listView)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    /** Types [name] into the open name dialog and presses OK. */
    private fun enterName(name: String) {
        // The dialog's custom view is the EditText itself, hence the direct cast.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun addGroup(activity: SettingProjectGroupActivity, name: String) {
        shadowOf(activity).clickMenuItem(R.id.addProjectGroup)
        enterName(name)
    }

    /**
     * Idling lets the Firestore get complete before result is read.
     */
    private fun remoteGroups() = user.collection("project_groups").get().also { idle() }.result.documents

    @Test
    fun emptyStateShowsUntilAGroupIsAddedAndAnEmptyNameIsRefused() {
        val activity = open()
        val empty = activity.findViewById<View>(R.id.emptyState)
        assertEquals(View.VISIBLE, empty.visibility)

        // A blank name must add nothing, locally or remotely, and the empty state stays visible.
        addGroup(activity, "  ")
        assertEquals(emptyList<String>(), titles(activity))
        assertEquals(View.VISIBLE, empty.visibility)

        addGroup(activity, "Work")
        assertEquals(listOf("Work"), titles(activity))
        assertEquals(View.GONE, empty.visibility)
        assertEquals(listOf("Work"), remoteGroups().map { it.get("name") })
    }

    @Test
    fun groupsAreListedInTheOrderAddedWhichIsTheOrderMoveToGroupOffers() {
        val activity = open()
        listOf("Work", "Home", "Archive").forEach { addGroup(activity, it) }

        assertEquals(listOf("Work", "Home", "Archive"), titles(activity))
        val offered = runBlocking {
            ProjectGroupRoomRepository.getInstance(AppDatabase.getInstance(TestEnv.context).projectGroupDao()).getProjectGroups()
        }
        assertEquals(listOf("Work", "Home", "Archive"), offered.map { it.name })
        // sort follows insertion order from 0, which is what puts the groups in this order when
        // they are offered.
        assertEquals(listOf(0, 1, 2), offered.map { it.sort })
    }

    @Test
    fun renameChangesTheRowAndTheRemoteCopy() {
        val activity = open()
        addGroup(activity, "Wrok")
        activity.findViewById<RecyclerView>(R.id.listView).getChildAt(0).findViewById<View>(R.id.imgEdit).performClick()
        assertEquals("Wrok", (shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as EditText).text.toString())
        enterName("Work")

        assertEquals(listOf("Work"), titles(activity))
        assertEquals(listOf("Work"), remoteGroups().map { it.get("name") })
    }

    @Test
    fun deleteRemovesTheGroupAndItsProjectsStayUngrouped() {
        val activity = open()
        addGroup(activity, "Work")
        val groupId = remoteGroups().single().id
        val db = AppDatabase.getInstance(TestEnv.context)
        // The project is stored both locally and remotely with the group's id, so both copies can
        // be checked after the delete.
        runBlocking { db.projectDao().addProject(Project("p1", name = "Site", groupId = groupId)) }
        user.collection("projects").document("p1").set(mapOf("name" to "Site", "groupId" to groupId))
        idle()

        activity.findViewById<RecyclerView>(R.id.listView).getChildAt(0).findViewById<View>(R.id.imgTrash).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(emptyList<String>(), titles(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyState).visibility)
        // The remote group document is kept and only flagged deleted. single shows no second
        // document appeared.
        assertEquals(true, remoteGroups().single().get("deleted"))
        val project = runBlocking { db.projectDao().getProjectOrNull("p1") }!!
        assertEquals("Site", project.name)
        // The project itself survives; only its group link is cleared, in Room and in Firestore.
        assertNull(project.groupId)
        assertNull(user.collection("projects").document("p1").get().also { idle() }.result.get("groupId"))
    }
}
