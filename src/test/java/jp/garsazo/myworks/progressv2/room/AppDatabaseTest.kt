package jp.garsazo.myworks.progressv2.room

import android.database.sqlite.SQLiteDatabase
import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.room.table.Task
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Before
    fun setUp() = TestEnv.reset()

    /** Every table with its columns: name, type, NOT NULL, default and primary-key position. */
    private fun schema(): Map<String, Set<String>> {
        val db = AppDatabase.getInstance(TestEnv.context).openHelper.readableDatabase
        // android_metadata and sqlite_sequence are made by Android and SQLite themselves, not by
        // the app's schema.
        val tables = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')").use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
        // table_info columns 1 to 5 are name, type, notnull, dflt_value and pk. Sets make column
        // order irrelevant.
        return tables.associateWith { table ->
            db.query("PRAGMA table_info(`$table`)").use { c ->
                generateSequence {
                    if (c.moveToNext()) "${c.getString(1)} ${c.getString(2)} notnull=${c.getInt(3)} default=${c.getString(4)} pk=${c.getInt(5)}" else null
                }.toSet()
            }
        }
    }

    @Test
    fun newDatabaseHasTheSchemaTheMigrationsBuild() {
        // A version 1 file: AppDatabase's own migrations take it to version 10.
        val file = TestEnv.context.getDatabasePath("progress-room-db")
        file.parentFile!!.mkdirs()
        // The file has no tables, only user_version 1, so AppDatabase treats it as an old file to
        // migrate rather than one to create.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { it.version = 1 }
        val migrated = schema()

        // Closes the migrated database so its file can be deleted and the next schema() builds a
        // fresh one.
        TestEnv.reset()
        TestEnv.context.deleteDatabase("progress-room-db")
        val created = schema()

        // Eleven app tables, counted without the two system ones.
        assertEquals(11, created.size)
        assertEquals(migrated, created)
    }

    @Test
    fun taskDaoKeepsDatesAndRunsItsDefaultMethods() = runBlocking {
        val dao = AppDatabase.getInstance(TestEnv.context).taskDao()
        // A date with milliseconds, so the converter must keep them.
        val due = Date(1_700_000_123_456)
        dao.addTaskConsideringMaxSort(Task("t1", projectId = "p1", name = "first", dueDate = due))
        dao.addTaskConsideringMaxSort(Task("t2", projectId = "p1", name = "second"))

        val first = dao.getTask("t1")
        assertEquals(due, first.dueDate)
        // The first task gets sort 0 and the next one 1.
        assertEquals(0, first.sort)
        assertEquals(1, dao.getTask("t2").sort)
        assertEquals(listOf("t1", "t2"), dao.getProjectTasks("p1").map { it.id })
        assertEquals("p1", dao.getProjectIdByTaskId("t2"))
    }
}
