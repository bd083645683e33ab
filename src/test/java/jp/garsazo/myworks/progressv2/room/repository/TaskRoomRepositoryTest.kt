package jp.garsazo.myworks.progressv2.room.repository

import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.data.FirestoreApi
import jp.garsazo.myworks.progressv2.data.LogProgressTaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.table.ActivityLog
import jp.garsazo.myworks.progressv2.room.table.SubtaskWeight
import jp.garsazo.myworks.progressv2.room.table.Task
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskRoomRepositoryTest {
    private lateinit var db: AppDatabase
    private lateinit var tasks: TaskRoomRepository
    private lateinit var subtasks: SubtaskRoomRepository
    private val taskRemote = TaskRemoteRepository()
    private val subtaskRemote = SubtaskRemoteRepository()
    /**
     * Any failure reported through this callback fails the test at once.
     */
    private val done = object : FirestoreApi.Callback {
        override fun onSuccess() {}
        override fun onFailure() = error("failed")
    }

    @Before
    fun setUp() {
        TestEnv.reset(TaskRoomRepository::class.java, SubtaskRoomRepository::class.java)
        db = AppDatabase.getInstance(TestEnv.context)
        tasks = TaskRoomRepository.getInstance(db.taskDao(), db.subtaskDao(), db.logProgressTaskDao(), db.attachmentDao())
        subtasks = SubtaskRoomRepository.getInstance(db.taskDao(), db.subtaskDao(), db.logProgressTaskDao(), db.attachmentDao(), db.timeLogDao())
    }

    private suspend fun addTask(name: String): String {
        // The id is only known if onSuccess runs before addTask returns.
        var id = ""
        tasks.addTask("p1", name, taskRemote, object : FirestoreApi.CallbackWithId {
            override fun onSuccess(newId: String) { id = newId }
            override fun onFailure() = error("failed")
        })
        return id
    }

    private suspend fun addSubtask(taskId: String, parentId: String?, name: String): String {
        var id = ""
        subtasks.addSubtask("p1", taskId, parentId, name, subtaskRemote, object : FirestoreApi.CallbackWithId {
            override fun onSuccess(newId: String) { id = newId }
            override fun onFailure() = error("failed")
        })
        return id
    }

    /** Each subtask as "name<parent's name" (or "name<" under the task). */
    private suspend fun tree(taskId: String): Set<String> {
        val rows = db.subtaskDao().getWholeSubtasks().filter { it.taskId == taskId }
        val names = rows.associate { it.id to it.name }
        // Uses names rather than ids, so a copy under new ids compares equal. A top-level
        // subtask's parentId is not a key in names, which leaves its parent part empty.
        return rows.map { "${it.name}<${names[it.parentId].orEmpty()}@${it.depth}" }.toSet()
    }

    @Test
    fun copyingATaskCopiesItsSubtaskTreeUnderNewIds() = TestEnv.onMain {
        val taskId = addTask("plan")
        val a = addSubtask(taskId, null, "a")
        val a1 = addSubtask(taskId, a, "a1")
        addSubtask(taskId, a1, "a1x")
        addSubtask(taskId, null, "b")

        // The copy reports through the same failing callback, so any failure ends the test here.
        tasks.copyTask(taskId, taskRemote, subtaskRemote, done)

        // Exactly one other task must exist after the copy.
        val copy = db.taskDao().getWholeTasks().single { it.id != taskId }
        assertEquals("plan", copy.name)
        assertEquals(tree(taskId), tree(copy.id))
        val originalIds = db.subtaskDao().getWholeSubtasks().filter { it.taskId == taskId }.map { it.id }.toSet()
        val copied = db.subtaskDao().getWholeSubtasks().filter { it.taskId == copy.id }
        // Neither the copied ids nor their parent links may point at the original subtasks.
        assertEquals(emptySet<String>(), copied.map { it.id }.toSet() intersect originalIds)
        assertEquals(emptySet<String>(), copied.mapNotNull { it.parentId }.toSet() intersect originalIds)
    }

    @Test
    fun completingSubtasksRecalculatesTheTaskByWeight() = TestEnv.onMain {
        val taskId = addTask("plan")
        val a = addSubtask(taskId, null, "a")
        val a1 = addSubtask(taskId, a, "a1")
        val b = addSubtask(taskId, null, "b")
        // b is weighted 3 against a's 1, so once a reaches 100 the task is at 100 × 1 / 4 = 25.
        db.subtaskDao().updateWeight(SubtaskWeight(b, 3))
        var task: Task? = null
        val read = object : FirestoreApi.GetRoomTaskCallback {
            override fun onSuccess(item: Task) { task = item }
            override fun onFailure() = error("failed")
        }

        // a1 is a's only child, so a1 at 100 lifts a to 100.
        subtasks.updateAchieve("p1", taskId, a1, 100, subtaskRemote, done)
        tasks.getTask("p1", taskId, false, LogProgressTaskRemoteRepository(), read)
        assertEquals(25, task!!.achieve)
        assertEquals(100, db.subtaskDao().getSubtask(a).achieve)

        subtasks.updateAchieve("p1", taskId, b, 100, subtaskRemote, done)
        tasks.getTask("p1", taskId, false, LogProgressTaskRemoteRepository(), read)
        // With both top-level subtasks at 100 the task is 100, whatever the weights.
        assertEquals(100, db.taskDao().getTask(taskId).achieve)
        // The progress log holds the task's current achieve too.
        assertEquals(100, db.logProgressTaskDao().getCurrentAchieve(taskId))
    }

    @Test
    fun aParentSubtaskLoggedAtZeroLogsItsNewAchieveTheSameDay() = TestEnv.onMain {
        val taskId = addTask("plan")
        val a = addSubtask(taskId, null, "a")
        val a1 = addSubtask(taskId, a, "a1")
        val read = object : FirestoreApi.GetRoomTaskCallback {
            override fun onSuccess(item: Task) {}
            override fun onFailure() = error("failed")
        }

        // With true, getTask logs today's values, and a is logged at 0 here.
        tasks.getTask("p1", taskId, true, LogProgressTaskRemoteRepository(), read)
        assertEquals(0, db.logProgressTaskDao().getCurrentAchieve(a))
        subtasks.updateAchieve("p1", taskId, a1, 100, subtaskRemote, done)
        tasks.getTask("p1", taskId, true, LogProgressTaskRemoteRepository(), read)
        // A second log on the same day replaces a's 0 with 100 rather than keeping the first
        // value.
        assertEquals(100, db.logProgressTaskDao().getCurrentAchieve(a))
    }

    @Test
    fun renamingATaskRenamesItAndLogsTheOldName() = TestEnv.onMain {
        val taskId = addTask("draft")

        tasks.editTaskName("p1", taskId, "final", taskRemote, done)

        assertEquals("final", db.taskDao().getTask(taskId).name)
        val log = db.activityLogDao().getRecentLogs(10).first()
        assertEquals(ActivityLog.EVENT_TYPE_TASK_RENAMED, log.eventType)
        assertEquals(taskId, log.taskId)
        // The detail names the old title.
        assertTrue(log.detail.orEmpty().contains("draft"))
    }

    @Test
    fun bulkActionsChangeExactlyTheSelectedTasks() = TestEnv.onMain {
        val t1 = addTask("one")
        val t2 = addTask("two")
        val t3 = addTask("three")
        val s1 = addSubtask(t1, null, "s")

        // Tasks set to 100 take their subtasks with them, and t3 stays untouched.
        tasks.bulkUpdateAchieve("p1", listOf(t1, t2), 100, taskRemote, subtaskRemote, done)
        assertEquals(listOf(100, 100, 0), listOf(t1, t2, t3).map { db.taskDao().getTask(it).achieve })
        assertEquals(100, db.subtaskDao().getSubtask(s1).achieve)

        // Only t1 goes back to 0, and t2 keeps 100.
        tasks.bulkUpdateAchieve("p1", listOf(t1), 0, taskRemote, subtaskRemote, done)
        assertEquals(listOf(0, 100, 0), listOf(t1, t2, t3).map { db.taskDao().getTask(it).achieve })

        // Deleted tasks and their subtasks leave the local tables entirely.
        tasks.bulkDeleteTasks("p1", listOf(t1, t3), taskRemote, subtaskRemote, done)
        assertEquals(listOf(t2), db.taskDao().getWholeTasks().map { it.id })
        assertEquals(emptyList<String>(), db.subtaskDao().getWholeSubtasks().map { it.id })
    }
}
