package jp.garsazo.myworks.progressv2.views.settings

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.preference.Preference
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.TestEnv
import jp.garsazo.myworks.progressv2.helper.NotificationHelper
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.AttachmentRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.SubtaskRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.TaskRoomRepository
import jp.garsazo.myworks.progressv2.room.table.Project
import jp.garsazo.myworks.progressv2.room.table.Subtask
import jp.garsazo.myworks.progressv2.room.table.Task
import jp.garsazo.myworks.progressv2.views.ColorSystemDialog
import jp.garsazo.myworks.progressv2.views.setting_project_group.SettingProjectGroupActivity
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private lateinit var activity: SettingsActivity
    /**
     * This is a getter, so the id is read on each use rather than when the class is built.
     */
    private val uid get() = FirebaseAuth.getInstance().currentUser!!.uid
    /**
     * This is a getter, so each use asks AppDatabase.getInstance again, including after the
     * database file is deleted mid-test.
     */
    private val db get() = AppDatabase.getInstance(TestEnv.context)
    /**
     * The URI only serves as the key for the streams registered on the shadow content resolver.
     */
    private val document = Uri.parse("content://documents/progress.csv")

    @Before
    fun setUp() = reset()

    private fun reset() = TestEnv.reset(ProjectRoomRepository::class.java, TaskRoomRepository::class.java,
        SubtaskRoomRepository::class.java, AttachmentRoomRepository::class.java)

    private fun launch() {
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idle()
    }

    private fun idle(until: () -> Boolean = { true }) {
        // This polls up to 200 times, 20 ms apart, about four seconds before failing.
        repeat(200) {
            shadowOf(getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
        error("timed out")
    }

    private val list get() = activity.findViewById<ListView>(android.R.id.list)

    /**
     * first throws if no preference with that key is listed.
     */
    private fun position(key: String) = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Preference).key == key }

    /** The row of [key] as the list shows it. */
    private fun row(key: String): View = list.adapter.getView(position(key), null, list)

    private fun text(key: String, id: Int) = row(key).findViewById<TextView>(id).text.toString()

    private fun click(key: String) {
        list.performItemClick(row(key), position(key), 0)
        idle()
    }

    private fun positive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun showsUserIdAndStorageOfFreeQuotaAndStorageRowOpensUpgradeView() {
        // Inserted with raw SQL so only the size matters. 5 × 1024 × 1024 bytes shows as "5.00 MB"
        // of the 50.00 MB free quota.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO attachments (id, taskId, storedFileName, sizeBytes) VALUES (?, ?, ?, ?)",
            arrayOf<Any>("a1", "t1", "f1", 5L * 1024 * 1024))
        launch()

        assertEquals(uid, text("userId", android.R.id.title))
        assertTrue(row("logout").isEnabled)
        assertEquals("5.00 MB / 50.00 MB", text("storageQuota", android.R.id.summary))
        val upgradeButton = row("storageQuota").findViewById<Button>(R.id.btnPrefUpgrade)
        assertEquals(View.VISIBLE, upgradeButton.visibility)

        click("storageQuota")
        assertEquals("More attachment storage", activity.findViewById<TextView>(R.id.textExpertFeatureTitle).text)
        activity.findViewById<View>(R.id.btnNotNow).performClick()
        // "Not now" removes the upgrade view. The button kept from the earlier row then opens it
        // again.
        assertNull(activity.findViewById(R.id.textExpertFeatureTitle))
        upgradeButton.performClick()
        assertNotNull(activity.findViewById(R.id.textExpertFeatureTitle))
    }

    @Test
    fun expertUserGetsThanksAndNoUpgradeButton() {
        // A subscription with this productId and a fresh onlineCheckedTime makes the user expert,
        // with a 1024 MB quota.
        FirebaseFirestore.getInstance().collection("users").document(uid)
            .set(mapOf("subs" to mapOf("productId" to "expert_plan", "onlineCheckedTime" to Date())))
        launch()

        assertEquals("0.00 MB / 1024.00 MB", text("storageQuota", android.R.id.summary))
        assertEquals(View.GONE, row("storageQuota").findViewById<View>(R.id.btnPrefUpgrade).visibility)
        click("storageQuota")
        assertEquals("Thank you for using the expert plan!", ShadowToast.getTextOfLatestToast())
        assertNull(activity.findViewById(R.id.textExpertFeatureTitle))
    }

    @Test
    fun notificationSwitchTogglesAndOffersSystemSettingsWhenBlocked() {
        launch()
        val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity)
        click("notification")
        // The switch starts on, so one click stores false.
        assertFalse(prefs.getBoolean("notification", true))
        // With the switch off, the reminder receiver posts nothing.
        NotificationHelper.ReminderReceiver().onReceive(activity, Intent())
        assertTrue(shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())

        // Once the system blocks notifications, turning the switch on still stores true but also
        // offers the app's notification settings.
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        click("notification")
        assertTrue(prefs.getBoolean("notification", false))
        assertEquals("Notifications are off", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        positive()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun reminderTimeShowsInSummaryAndSchedulesTheTasksDueToday() {
        // The task is due now, so it counts as due today when the reminder runs.
        TestEnv.onMain { db.taskDao().addTask(Task("t1", "p1", "Write report", dueDate = Date())) }
        launch()
        // 9:00 is what shows before any time is picked.
        assertEquals("9:00", text("taskReminder", android.R.id.summary))

        click("taskReminder")
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(7, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        idle { alarms.scheduledAlarms.isNotEmpty() }

        assertEquals("7:05", text("taskReminder", android.R.id.summary))
        // Seconds are left unset, so trigger times are compared in whole minutes.
        val due = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 5) }
        val alarm = alarms.nextScheduledAlarm!!
        assertEquals(due.timeInMillis / 60_000, alarm.triggerAtTime / 60_000)
        val intent = shadowOf(alarm.operation).savedIntent
        // The alarm's saved intent is fed to the receiver as the system would deliver it.
        NotificationHelper.ReminderReceiver().onReceive(activity, intent)
        val shown = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Write report", shadowOf(shown).contentTitle)
        assertEquals("Tasks due today: 1", shadowOf(shown).contentText)
    }

    @Test
    fun exportedCsvImportsIntoAnEmptyAppWithTheSameData() {
        // A fixed base plus small offsets keeps every date distinct and repeatable.
        val d = { ms: Long -> Date(1_700_000_000_000 + ms) }
        // The quote, comma and newline check CSV quoting. The deleted task and subtask check that
        // deleted rows survive the round trip.
        val projects = listOf(Project("p1", "Home \"A\"", 40, 1, d(1), d(2), d(3), createDate = d(4), updateDate = d(5),
            archived = true, description = "two\nlines"))
        val tasks = listOf(Task("t1", "p1", "Write, edit", 50, 0, d(6), d(7), d(8), d(9), "desc"),
            Task("t2", "p1", "Gone", 100, 1, d(6), d(7), null, null, "old", deleted = 1))
        val subtasks = listOf(Subtask("s1", "p1", "t1", null, null, 0, "Step", 50, 0, d(10), d(11), d(12), d(13), "x"),
            Subtask("s2", "p1", "t1", "s1", "s1", 1, "Child", 20, 0, d(10), d(11), null, null, "y", deleted = 1))
        TestEnv.onMain {
            projects.forEach { db.projectDao().addProject(it) }
            tasks.forEach { db.taskDao().addTask(it) }
            subtasks.forEach { db.subtaskDao().addSubtask(it) }
        }
        launch()
        click("export")
        val create = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        // The suggested name is "progress_", eight digits, "_", six digits and ".csv".
        assertTrue(create.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("progress_\\d{8}_\\d{6}\\.csv")))
        val file = ByteArrayOutputStream()
        // The stream is registered before the result is delivered, so the export writes into this
        // in-memory buffer.
        shadowOf(activity.contentResolver).registerOutputStream(document, file)
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, Intent().setData(document))
        idle { ShadowToast.getTextOfLatestToast() == "Downloaded!" }

        // an empty app: a new database
        activity.finish()
        // Repositories are reset and the database file is deleted, so the import lands in an empty
        // app.
        reset()
        TestEnv.context.deleteDatabase("progress-room-db")
        TestEnv.onMain { assertEquals(emptyList<Project>(), db.projectDao().getWholeProjects()) }
        launch()
        click("import")
        val choose = shadowOf(activity).nextStartedActivityForResult.intent
        // Import opens a chooser whose wrapped intent is ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, (choose.getParcelableExtra(Intent.EXTRA_INTENT) as Intent?)!!.action)
        shadowOf(activity.contentResolver).registerInputStream(document, file.toByteArray().inputStream())
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, Intent().setData(document))
        idle()
        // Import asks for confirmation before writing anything.
        positive()
        idle { ShadowToast.getTextOfLatestToast() == "Import Success!" }

        TestEnv.onMain {
            // Whole lists are compared, so order and every field, including deleted, must round
            // trip.
            assertEquals(projects, db.projectDao().getWholeProjects())
            assertEquals(tasks, db.taskDao().getWholeTasks())
            assertEquals(subtasks, db.subtaskDao().getWholeSubtasks())
        }
        val remote = FirebaseFirestore.getInstance().collection("users").document(uid).collection("projects")
        // Import also writes to Firestore, with quotes and commas intact.
        assertEquals("Home \"A\"", remote.document("p1").get().result.get("name"))
        assertEquals("Write, edit", remote.document("p1").collection("tasks").document("t1").get().result.get("name"))
    }

    @Test
    fun exportToAStreamThatFailsReportsDownloadError() {
        launch()
        click("export")
        shadowOf(activity.contentResolver).registerOutputStream(document, object : OutputStream() {
            // Every write throws, so the export fails on its first byte.
            override fun write(b: Int) = throw IOException("No space left on device")
        })
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(document))
        idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Download Error", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun importOfMalformedFileReportsFailure() {
        launch()
        click("import")
        // The task line has only two fields. Nothing from the file may be kept, not even the
        // well-formed project line.
        shadowOf(activity.contentResolver).registerInputStream(document, "\"project\",\"p1\",\"x\"\n\"task\",\"t1\"\n".byteInputStream())
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(document))
        idle()
        positive()
        idle { ShadowToast.getTextOfLatestToast() == "This format is not supported. Please export again." }
        TestEnv.onMain { assertEquals(emptyList<Project>(), db.projectDao().getWholeProjects()) }
    }

    @Test
    fun userIdRowCopiesTheId() {
        launch()
        click("userId")
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals(uid, clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logoutAndDeleteAccountConfirmThenEndWithTheirResultCodes() {
        launch()
        click("logout")
        assertEquals("Do you want to log out?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        positive()
        assertTrue(activity.isFinishing)
        // Logout ends with result code 1; deleting the account ends with 2.
        assertEquals(1, shadowOf(activity).resultCode)

        launch()
        click("deleteAccount")
        // deleteAccount first shows a list; item 0 leads to the "Delete account" confirmation.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        idle()
        assertEquals("Delete account", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        positive()
        assertTrue(activity.isFinishing)
        assertEquals(2, shadowOf(activity).resultCode)
    }

    @Test
    fun colorSystemAndProjectGroupsOpenTheirScreens() {
        launch()
        click("colorCustomize")
        // The dialog is looked up through the framework fragment manager under this tag.
        val dialog = activity.fragmentManager.findFragmentByTag("ColorSystemDialog")
        assertTrue((dialog as ColorSystemDialog).dialog!!.isShowing)

        click("projectGroup")
        assertEquals(SettingProjectGroupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
