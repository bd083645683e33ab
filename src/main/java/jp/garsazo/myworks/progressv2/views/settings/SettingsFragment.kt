package jp.garsazo.myworks.progressv2.views.settings

import android.app.Activity
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreference
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import jp.garsazo.myworks.progressv2.App
import jp.garsazo.myworks.progressv2.R
import jp.garsazo.myworks.progressv2.data.ProjectRemoteRepository
import jp.garsazo.myworks.progressv2.data.SubtaskRemoteRepository
import jp.garsazo.myworks.progressv2.data.TaskRemoteRepository
import jp.garsazo.myworks.progressv2.helper.DialogHelper
import jp.garsazo.myworks.progressv2.helper.NotificationHelper
import jp.garsazo.myworks.progressv2.room.AppDatabase
import jp.garsazo.myworks.progressv2.room.repository.AttachmentRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.ProjectRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.SubtaskRoomRepository
import jp.garsazo.myworks.progressv2.room.repository.TaskRoomRepository
import jp.garsazo.myworks.progressv2.views.ColorSystemDialog
import jp.garsazo.myworks.progressv2.views.ExpertPlanView
import jp.garsazo.myworks.progressv2.views.setting_project_group.SettingProjectGroupActivity

class SettingsFragment : PreferenceFragmentCompat() {

    private val CREATE_FILE = 1002
    private val CHOOSE_FILE = 1003

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.setting_preferences, rootKey)
    }

    private lateinit var viewModel: SettingsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = this.context ?: return

        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)

        val attachmentRepositoryForSettings =
            AttachmentRoomRepository.getInstance(
                AppDatabase.getInstance(context).attachmentDao(),
                AppDatabase.getInstance(context).taskDao(),
                AppDatabase.getInstance(context).subtaskDao()
            )
        viewModel.init(
            ProjectRemoteRepository(),
            TaskRemoteRepository(),
            SubtaskRemoteRepository(),
            ProjectRoomRepository.getInstance(
                AppDatabase.getInstance(
                    context
                )
            ),
            TaskRoomRepository.getInstance(
                AppDatabase.getInstance(context).taskDao(),
                AppDatabase.getInstance(context).subtaskDao(),
                AppDatabase.getInstance(context).logProgressTaskDao(),
                AppDatabase.getInstance(context).attachmentDao()
            ),
            SubtaskRoomRepository.getInstance(
                AppDatabase.getInstance(context).taskDao(),
                AppDatabase.getInstance(context).subtaskDao(),
                AppDatabase.getInstance(context).logProgressTaskDao(),
                AppDatabase.getInstance(context).attachmentDao(),
                AppDatabase.getInstance(context).timeLogDao()
            ),
            attachmentRepositoryForSettings
        )

        val storageQuota =
            findPreference<Preference>("storageQuota") as? UpgradePreference

        viewModel.storageSummary.observe(viewLifecycleOwner) { summary ->
            storageQuota?.summary =
                if (summary == "ERROR_LOADING_STORAGE")
                    getString(R.string.storage_error)
                else
                    summary
        }

        viewModel.isExpert.observe(viewLifecycleOwner) { isExpert ->
            try {
                // Storage summary text and button visibility are refreshed here and again in
                // onResume, so a purchase made on the plan screen shows up when the user returns.
                storageQuota?.setButtonVisible(isExpert == false)
            } catch (_: Exception) {
            }
        }

        storageQuota?.setOnPreferenceClickListener {
            val activity = activity ?: return@setOnPreferenceClickListener true
            if (viewModel.isExpert.value == true) {
                Toast.makeText(
                    activity,
                    getString(R.string.greeting_for_purchased),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                ExpertPlanView.showExpertPlanView(
                    activity,
                    ExpertPlanView.Companion.ExpertBenefits.ATTACHMENT_QUOTA
                )
            }
            true
        }

        try {
            storageQuota?.setButtonClickListener {
                val activity = activity ?: return@setButtonClickListener
                if (viewModel.isExpert.value == true) {
                    Toast.makeText(
                        activity,
                        getString(R.string.greeting_for_purchased),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    ExpertPlanView.showExpertPlanView(
                        activity,
                        ExpertPlanView.Companion.ExpertBenefits.ATTACHMENT_QUOTA
                    )
                }
            }
        } catch (_: Exception) {}

        viewModel.refreshStorageSummaryForCurrentUser()

        val colorCustomizePreference =
            findPreference<Preference>("colorCustomize")
        val projectGroupPreference = findPreference<Preference>("projectGroup")
        val notificationPreference =
            findPreference<SwitchPreference>("notification")
        val taskReminderPreference =
            findPreference<Preference>("taskReminder")
        val importPreference = findPreference<Preference>("import")
        val exportPreference = findPreference<Preference>("export")
        val userIdPreference = findPreference<Preference>("userId")
        val logoutPreference = findPreference<Preference>("logout")
        val deleteAccountPreference = findPreference<Preference>("deleteAccount")
        // ログインユーザー情報
        val loginUser = App().loginUser
        // Logout is disabled for anonymous users. With no login user, the title and the enabled
        // state are left as set in the XML.
        loginUser?.let {
            userIdPreference?.title = it.uid
            logoutPreference?.isEnabled = !it.isAnonymous
        }
        // Result codes are handled individually and are not in numeric order: 4 means import
        // success and 3 means import failure. Code 2 shows no toast and leaves the HUD up while
        // checkOnlineUpdate runs, so a later code is expected to dismiss it. Codes not listed here
        // are ignored silently.
        viewModel.accessResult.observe(requireActivity()) { result ->
            when (result) {
                // download finished
                SettingsViewModel.RESULT_EXPORT_SUCCESS -> {
                    App.dismissHUD()
                    Toast.makeText(
                        activity,
                        "Downloaded!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // download failed
                SettingsViewModel.RESULT_EXPORT_FAILED -> {
                    App.dismissHUD()
                    Toast.makeText(
                        activity,
                        "Download Error",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                SettingsViewModel.RESULT_IMPORT_SUCCESS -> {
                    this@SettingsFragment.context?.let { viewModel.checkOnlineUpdate(it) }
                }
                // import finished
                SettingsViewModel.RESULT_IMPORT_ALL_SUCCESS -> {
                    App.dismissHUD()
                    Toast.makeText(
                        activity,
                        "Import Success!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // import failed
                SettingsViewModel.RESULT_IMPORT_FAILED -> {
                    App.dismissHUD()
                    Toast.makeText(activity, "Import Error", Toast.LENGTH_SHORT).show()
                }
                // unsupported import format
                SettingsViewModel.RESULT_IMPORT_FAILED_FORMAT -> {
                    App.dismissHUD()
                    Toast.makeText(
                        activity,
                        "This format is not supported. Please export again.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        // This observer is tied to the activity lifecycle rather than viewLifecycleOwner, so it
        // stays registered as long as the activity lives. Each emission rebuilds every reminder
        // from scratch.
        viewModel.itemsForReminder.observe(requireActivity()) { items ->
            // load task reminder time
            val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
            // The defaults of 9 and 0 must match the ones read further down and in the picker, so
            // that an unset preference shows and schedules the same 9:00 time.
            val hour = pref.getInt("PREF_KEY_TASK_REMINDER_TIME_HOUR", 9)
            val minute = pref.getInt("PREF_KEY_TASK_REMINDER_TIME_MINUTE", 0)
            // create helper and set reminder
            val helper = NotificationHelper(requireContext())
            // Existing notifications are cleared before rescheduling, so items dropped from the
            // list lose their reminder. An empty or null list leaves no reminders at all.
            helper.deleteNotification()
            // Items without a name or a due date are skipped. Only the date part of dueDate is
            // kept, and the time of day comes from the preference, so a task due at 17:30 with the
            // default setting fires at 9:00 on that day.
            items?.forEach {
                if (it.name == null) {
                    return@forEach
                }
                val dueDate = it.dueDate ?: return@forEach
                val calendar = Calendar.getInstance().apply {
                    this.time = dueDate
                    this.set(Calendar.HOUR_OF_DAY, hour)
                    this.set(Calendar.MINUTE, minute)
                }
                // The item's size is passed as the first argument to createReminder.
                helper.createReminder(
                    it.size,
                    it.name!!,
                    calendar
                )
            }
        }
        colorCustomizePreference?.setOnPreferenceClickListener {
            val activity = activity ?: return@setOnPreferenceClickListener true
            val dialog = ColorSystemDialog()
            dialog.show(activity.supportFragmentManager, "ColorSystemDialog")
            true
        }
        projectGroupPreference?.setOnPreferenceClickListener {
            startActivity(
                Intent(
                    activity,
                    SettingProjectGroupActivity::class.java
                )
            )
            true
        }
        // Returning true always accepts the new switch value, even when notifications are blocked.
        // The dialog only offers a way into system settings, and onResume corrects the shown state
        // when the user comes back.
        notificationPreference?.setOnPreferenceChangeListener { _, newValue ->
            if (!checkNotificationPermission()) {
                if (newValue as Boolean) {
                    MaterialAlertDialogBuilder(requireActivity())
                        .setTitle(notificationPreference.context.getString(R.string.task_reminder_permission_title))
                        .setMessage(notificationPreference.context.getString(R.string.task_reminder_permission_message))
                        .setPositiveButton(
                            notificationPreference.context.getText(R.string.task_reminder_permission_btn),
                            DialogInterface.OnClickListener { _, _ ->
                                val intent = Intent()
                                // Below API 26 the intent opens the app's details screen. The
                                // extras "app_package" and "app_uid" are set as well as the
                                // standard APP_PACKAGE extra, so that screens reading either form
                                // receive the package.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                                } else {
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    intent.data = Uri.parse("package:" + notificationPreference.context.packageName)
                                }
                                intent.putExtra(
                                    "app_package",
                                    notificationPreference.context.packageName
                                )
                                intent.putExtra(
                                    "app_uid",
                                    notificationPreference.context.applicationInfo.uid
                                )
                                intent.putExtra(
                                    "android.provider.extra.APP_PACKAGE",
                                    notificationPreference.context.packageName
                                )

                                startActivity(intent)
                            })
                        .setNegativeButton(getString(R.string.cancel), null).show()
                }
            }
            true
        }

        // load task reminder time
        val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val hour = pref.getInt("PREF_KEY_TASK_REMINDER_TIME_HOUR", 9)
        val minute = pref.getInt("PREF_KEY_TASK_REMINDER_TIME_MINUTE", 0)
        // update summary
        updateSummaryForTaskReminder(hour, minute)
        // The picker opens at the hour and minute that were read when the view was created, not at
        // a time picked later, so after one change it reopens at the old value until the view is
        // rebuilt.
        taskReminderPreference?.setOnPreferenceClickListener {
            // show picker
            val picker = MaterialTimePicker.Builder()
                .setTimeFormat(TimeFormat.CLOCK_12H)
                .setHour(hour)  // default hour
                .setMinute(minute) // default minute
                .build()
            picker.addOnPositiveButtonClickListener {
                val selectedHour = picker.hour
                val selectedMinute = picker.minute
                // save time in pref
                PreferenceManager.getDefaultSharedPreferences(requireContext())?.edit()
                    ?.also { editor ->
                        editor.putInt("PREF_KEY_TASK_REMINDER_TIME_HOUR", selectedHour)
                        editor.putInt("PREF_KEY_TASK_REMINDER_TIME_MINUTE", selectedMinute)
                        // The values are saved before the reminders are fetched again.
                        // fetchTasksForReminder leads to the itemsForReminder observer, which
                        // reads these keys back.
                        editor.apply()
                    }
                // change summary
                updateSummaryForTaskReminder(selectedHour, selectedMinute)
                // fetch tasks to reschedule reminders
                viewModel.fetchTasksForReminder()
            }
            picker.show(parentFragmentManager, "TimePicker")
            true
        }
        importPreference?.setOnPreferenceClickListener {
            val openCSV = Intent(Intent.ACTION_GET_CONTENT)
            openCSV.addCategory(Intent.CATEGORY_OPENABLE)
            openCSV.type = "*/*"
            startActivityForResult(
                Intent.createChooser(openCSV, "Open CSV"),
                CHOOSE_FILE
            )
            true
        }
        exportPreference?.setOnPreferenceClickListener {
            val calendar = Calendar.getInstance()
            // The name is built from the local time, for example progress_20240131_142305.csv. It
            // is only a suggested title; the user may rename the file in the document picker.
            val fileName = "progress_" + SimpleDateFormat(
                "yyyyMMdd_HHmmss"
            ).format(calendar.time) + ".csv"
            val createCSV = Intent(Intent.ACTION_CREATE_DOCUMENT)
            createCSV.addCategory(Intent.CATEGORY_OPENABLE)
            createCSV.type = "*/*"
            createCSV.putExtra(Intent.EXTRA_TITLE, fileName)
            startActivityForResult(createCSV, CREATE_FILE)
            true
        }
        userIdPreference?.setOnPreferenceClickListener {
            Log.d("SettingsFragment", "userId: " + userIdPreference.title)
            val activity = activity ?: return@setOnPreferenceClickListener true
            val clipboard =
                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("User Id", userIdPreference.title)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this@SettingsFragment.context, getString(R.string.copied), Toast.LENGTH_SHORT).show()
            true
        }
        // Result code 1 tells the host activity to log out and 2 asks it to delete the account.
        // The activity only finishes here and the host does the rest.
        logoutPreference?.setOnPreferenceClickListener {
            val activity = activity ?: return@setOnPreferenceClickListener true
            MaterialAlertDialogBuilder(activity)
                .setTitle(getString(R.string.confirmation))
                .setMessage(getString(R.string.confirmation_logout))
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    activity.setResult(1)
                    activity.finish()
                }
                .setNegativeButton(getString(R.string.cancel), null).show()
            true
        }
        deleteAccountPreference?.setOnPreferenceClickListener {
            val activity = activity ?: return@setOnPreferenceClickListener true
            // fix strings
            val menuItems = arrayOf(getString(R.string.delete_account))
            val dialogClickListener = DialogInterface.OnClickListener { _, _ ->
                DialogHelper.showConfirmDeleteAccountDialog(
                    activity,
                    {
                        activity.setResult(2)
                        activity.finish()
                    })
            }
            DialogHelper.showSelectDialog(activity, menuItems, dialogClickListener)
            true
        }
    }

    /**
     * Notifications count as enabled only if they are allowed app-wide and, on API 26 and higher,
     * the "CHANNEL_ID" channel is either not yet created or not set to IMPORTANCE_NONE. A channel
     * that has not been created does not count as blocked.
     */
    private fun checkNotificationPermission(): Boolean {
        var isEnabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationManagerCompat.from(requireContext())
                .getNotificationChannel(NotificationHelper.CHANNEL_ID)
            if ((channel == null || channel.importance != NotificationManager.IMPORTANCE_NONE) && isEnabled) {
                isEnabled = true
            } else {
                isEnabled = false
            }
        }
        return isEnabled
    }

    private fun updateSummaryForTaskReminder(hour: Int, minute: Int) {
        // update summary
        val minuteStr = if (minute < 10) "0$minute" else minute
        findPreference<Preference>("taskReminder")?.summary = "$hour:$minuteStr"
    }


    override fun onResume() {
        super.onResume()
        val switchPref = findPreference<SwitchPreference>("notification")
        if (switchPref != null) {
            // The stored switch value defaults to true. It is shown as off whenever the system
            // blocks notifications, but the stored value is not rewritten here.
            var checked = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean("notification", true)
            if (!checkNotificationPermission()) {
                checked = false
            }
            switchPref.isChecked = checked
        }
        // Refresh the storage summary when returning to settings
        viewModel.refreshStorageSummaryForCurrentUser()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val activity = activity ?: return

        if (requestCode == CHOOSE_FILE) {
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(
                    activity,
                    "Failed Import Data",
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            val uri: Uri = data?.data ?: return
            // The stream is opened before the confirmation dialog. If the user cancels or
            // dismisses it, the stream is closed here.
            val inputStream: InputStream = activity.contentResolver.openInputStream(uri) ?: return
            MaterialAlertDialogBuilder(activity)
                .setTitle(getString(R.string.confirmation))
                .setMessage("The data will be overwritten. Do you want to import?")
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    App.showHUD(activity)
                    viewModel.importData(inputStream)
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> inputStream.close() }
                .setOnCancelListener { inputStream.close() }.show()
        } else if (requestCode == CREATE_FILE) {
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(activity, "Failed Export Data", Toast.LENGTH_SHORT).show()
                return
            }
            val uri = data?.data ?: return
            App.showHUD(activity)
            // openOutputStream may return null, and that null is passed on to exportData
            // unchanged. The HUD is shown first, so exportData's result code is what dismisses it.
            val outputStream = activity.contentResolver?.openOutputStream(uri)
            viewModel.exportData(outputStream)
        }
    }
}
