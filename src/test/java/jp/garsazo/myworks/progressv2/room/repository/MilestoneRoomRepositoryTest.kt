package jp.garsazo.myworks.progressv2.room.repository

import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.data.MilestoneRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.table.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MilestoneRoomRepositoryTest {

    @Before
    fun setUp() = TestEnv.reset(MilestoneRoomRepository::class.java)

    @Test
    fun milestoneIsAddedFinishedReopenedAndDeletedWithItsTasksUnlinked() = TestEnv.onMain {
        val db = AppDatabase.getInstance(TestEnv.context)
        // Built on this test's database before the milestone work, which writes the log entries
        // checked at the end.
        ActivityLogRoomRepository.getInstance(db)
        val repository = MilestoneRoomRepository.getInstance(db)
        val remote = MilestoneRemoteRepository()

        val added = repository.add("p1", "Beta", "first release", Date(1_800_000_000_000), remote)
        db.taskDao().addTask(Task("t1", projectId = "p1", name = "task", milestoneId = added.id))
        assertEquals(listOf(added), repository.getByProject("p1"))
        assertEquals(listOf("t1"), repository.getTasksByMilestone(added.id).map { it.id })

        repository.finish(added.id, "p1", remote)
        // Finishing sets finishDate, and reopening clears it back to null.
        assertNotNull(repository.getById(added.id)!!.finishDate)
        repository.reopen(added.id, "p1", remote)
        assertNull(repository.getById(added.id)!!.finishDate)

        repository.delete(added.id, "p1", remote, TaskRemoteRepository())
        // Deletion is soft: the row stays with deleted = 1.
        assertEquals(1, repository.getById(added.id)!!.deleted)
        // Its tasks are unlinked, not deleted, and no longer listed under the milestone.
        assertNull(db.taskDao().getTask("t1").milestoneId)
        assertEquals(emptyList<Task>(), repository.getTasksByMilestone(added.id))
        // created, finished, reopened, deleted
        assertEquals(setOf(19, 20, 21, 22), db.activityLogDao().getRecentLogs(10).map { it.eventType }.toSet())
    }
}
