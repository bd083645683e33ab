package jp.garsazo.myworks.progressv2.room.repository

import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.room.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ActivityLogRoomRepositoryTest {

    @Before
    fun setUp() = TestEnv.reset(ActivityLogRoomRepository::class.java)

    @Test
    fun progressChangesWithinFiveMinutesMergeIntoOneEntry() = runBlocking {
        val db = AppDatabase.getInstance(TestEnv.context)
        val repository = ActivityLogRoomRepository.getInstance(db)
        // A set, so entries compare regardless of their order.
        suspend fun entries() = repository.getRecentLogs(10).map { "${it.taskId} ${it.eventType} ${it.detail}" }.toSet()

        repository.logProgressUpdate("p1", "t1", null, 20, 30)
        repository.logProgressUpdate("p1", "t1", null, 30, 45)
        repository.logProgressUpdate("p1", "t2", null, 0, 10)
        repository.logProgressUpdate("p1", "t1", null, 45, 45)
        repository.logProgressUpdate("p1", "t1", null, 45, 100)
        // t1's 20→30 and 30→45 merge into one entry that keeps the first old value. 45→45 adds
        // nothing new. Reaching 100 is a separate type-2 entry, the one completion counted.
        assertEquals(setOf("t1 1 20% → 45%", "t2 1 0% → 10%", "t1 2 45% → 100%"), entries())
        assertEquals(1, repository.getCompletedCount())

        // An entry older than five minutes is left as it is.
        val t2 = repository.getRecentLogs(10).single { it.taskId == "t2" }
        // Moving its timestamp back six minutes puts it outside the five-minute window, so 10→15
        // gets its own entry.
        db.activityLogDao().updateProgressLog(t2.id, 10, t2.detail!!, t2.timestamp - 6 * 60_000, Date())
        repository.logProgressUpdate("p1", "t2", null, 10, 15)
        assertEquals(setOf("t1 1 20% → 45%", "t2 1 0% → 10%", "t2 1 10% → 15%", "t1 2 45% → 100%"), entries())
    }
}
