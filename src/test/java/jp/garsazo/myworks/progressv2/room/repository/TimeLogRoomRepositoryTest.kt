package jp.garsazo.myworks.progressv2.room.repository

import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.room.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TimeLogRoomRepositoryTest {

    @Before
    fun setUp() = TestEnv.reset(TimeLogRoomRepository::class.java)

    @Test
    fun stoppedTimerRecordsItsMinutesAndARunUnderAMinuteIsDeleted() = runBlocking {
        val db = AppDatabase.getInstance(TestEnv.context)
        val repository = TimeLogRoomRepository.getInstance(db)

        val short = repository.startTimer("t1")
        // Starting a timer stops the running one first; it ran under a minute, so it is deleted.
        val running = repository.startTimer("t1")
        // The second start stopped the first, which ran under a minute and so was deleted.
        assertNull(repository.getById(short.id))
        assertEquals(running, repository.getRunningTimerByTask("t1"))

        // Backdated by 150 000 ms, which is 2.5 minutes. It is stored as 2, so part minutes are
        // dropped rather than rounded up.
        db.timeLogDao().update(running.copy(startedAt = Date(running.startedAt.time - 150_000)))
        val stopped = repository.stopTimer(repository.getRunningTimerByTask("t1")!!)!!
        assertEquals(2, stopped.durationMinutes)
        assertEquals(stopped, repository.getById(running.id))
        // Stopping leaves no running timer for the task.
        assertNull(repository.getRunningTimerByTask("t1"))
        assertEquals(2, repository.getTotalMinutesDirectByTask("t1"))
    }
}
