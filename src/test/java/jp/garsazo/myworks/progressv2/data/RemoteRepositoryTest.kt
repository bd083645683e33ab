package jp.garsazo.myworks.progressv2.data

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.model.ProjectModel
import jp.garsazo.myworks.progressv2.model.TaskModel
import jp.garsazo.myworks.progressv2.room.table.Subtask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class RemoteRepositoryTest {
    /**
     * currentUser!! needs a signed-in user when the test class is built. Without one, every test
     * here fails.
     */
    private val projects = FirebaseFirestore.getInstance().collection("users")
        .document(FirebaseAuth.getInstance().currentUser!!.uid).collection("projects")

    @Test
    fun uploadedTaskAndSubtasksComeBackThroughSyncAndDeleteIsSoft() = TestEnv.onMain {
        val tasks = TaskRemoteRepository()
        val subtasks = SubtaskRemoteRepository()
        // A minute either side of the uploads, so small clock differences don't matter. A sync
        // from before finds the uploads, and one from after finds nothing.
        val before = Date(System.currentTimeMillis() - 60_000)
        tasks.uploadNewTask("p1", TaskModel().apply { id = "t1"; name = "task" })
        subtasks.uploadSubtasks(listOf(Subtask("s1", projectId = "p1", taskId = "t1", name = "a"),
            Subtask("s2", projectId = "p1", taskId = "t1", parentId = "s1", depth = 1, name = "b")))
        val after = Date(System.currentTimeMillis() + 60_000)

        assertEquals(listOf("t1"), tasks.syncTaskSinceLastSync("p1", before).map { it.id })
        assertEquals(emptyList<String>(), tasks.syncTaskSinceLastSync("p1", after).map { it.id })
        val synced = subtasks.syncSubtaskSinceLastSync("p1", "t1", before)
        assertEquals(setOf("s1", "s2"), synced.map { it.id }.toSet())
        // The parent link comes back in the field "parent".
        assertEquals("s1", synced.first { it.id == "s2" }.get("parent"))
        assertEquals(emptyList<String>(), subtasks.syncSubtaskSinceLastSync("p1", "t1", after).map { it.id })

        tasks.deleteTask("p1", "t1")
        // Deletion is soft: the task still syncs, marked deleted, and so do its subtasks.
        assertEquals(true, tasks.syncTaskSinceLastSync("p1", before).single().get("deleted"))
        assertTrue(subtasks.syncSubtaskSinceLastSync("p1", "t1", before).all { it.get("deleted") == true })
    }

    @Test
    fun uncategorizedProjectIsCreatedOnce() = TestEnv.onMain {
        val repository = ProjectRemoteRepository()
        val done = mutableListOf<Boolean>()
        val callback = object : FirestoreApi.Callback {
            override fun onSuccess() { done.add(true) }
            override fun onFailure() { done.add(false) }
        }
        repository.ensureUncategorizedProjectExists(callback)
        // The callback's write finishes while onMain idles the looper through this delay.
        kotlinx.coroutines.delay(100)
        // The project is renamed between the two calls. The second call must leave the existing
        // document alone rather than write it again.
        repository.editProjectName("uncategorized", "Inbox")
        repository.ensureUncategorizedProjectExists(callback)
        kotlinx.coroutines.delay(100)

        // Both calls report success, including the one that had nothing to create.
        assertEquals(listOf(true, true), done)
        val docs = projects.get().result.documents
        assertEquals(listOf("uncategorized"), docs.map { it.id })
        assertEquals("Inbox", docs.single().get("name"))
        assertEquals(true, docs.single().get("system"))
    }

    @Test
    fun renamingATaskThatWasNeverUploadedCreatesNothing() = TestEnv.onMain {
        TaskRemoteRepository().editTaskName("p1", "ghost", "name")
        kotlinx.coroutines.delay(100)
        // An edit on a missing document must not create it.
        assertFalse(projects.document("p1").collection("tasks").document("ghost").get().result.exists())
    }

    @Test
    fun projectListAndTodaysSummaryAnswerTheirCallers() = TestEnv.onMain {
        ProjectRemoteRepository().uploadProjectSuspending(ProjectModel().apply { id = "p1"; name = "Book" })
        val answers = mutableListOf<Any>()
        // getAllProject needs an Activity, and a bare one is enough here.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProjectRemoteRepository().getAllProject(activity, 1, 1, object : FirestoreApi.GetProjectsCallback {
            override fun onSuccess(projects: List<ProjectModel>) { answers.add(projects.map { it.name }) }
            override fun onFailure() { answers.add(false) }
        })
        // a project with no tasks has nothing updated today
        SubtaskRemoteRepository().getSubTaskAchieveTodayUpdate("p1", object : FirestoreApi.GetStringCallback {
            override fun onSuccess(data: String) { answers.add(data) }
            override fun onFailure() { answers.add(false) }
        })
        kotlinx.coroutines.delay(100)
        // Answers are expected in call order: the project names, then the empty summary.
        assertEquals(listOf(listOf("Book"), ""), answers)
    }

    @Test
    fun dailyUpdateTurnsTheNetworkBackOn() {
        // its reads run on the IO dispatcher: wait for them on this thread
        kotlinx.coroutines.runBlocking { DailyRepository().updateDailyData("p1") }
        // waitForPendingWrites completes only once queued writes are acknowledged, which needs the
        // network enabled again.
        assertTrue(FirebaseFirestore.getInstance().waitForPendingWrites().isComplete)
    }
}
