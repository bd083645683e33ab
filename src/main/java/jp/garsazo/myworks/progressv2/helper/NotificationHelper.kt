package jp.garsazo.myworks.progressv2.helper

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import java.util.Calendar
import jp.garsazo.myworks.progressv2.R

/**
 * Task reminders: each one is an alarm that, at its time, shows a notification on the "CHANNEL_ID"
 * channel naming a task and the count of tasks due, unless the "notification" setting is off.
 */
class NotificationHelper(private val context: Context) {

    private val alarmManager = context.getSystemService(AlarmManager::class.java)
    /**
     * This private file only counts the alarms scheduled. The on/off setting is read from the
     * default preferences instead.
     */
    private val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /** Cancels every reminder scheduled here and removes the reminder shown. */
    fun deleteNotification() {
        // Alarms use request codes 0..n-1. Extras are not part of PendingIntent matching, so a
        // bare intent with the same code finds each alarm to cancel.
        repeat(pref.getInt(KEY_SCHEDULED, 0)) {
            alarmManager.cancel(pendingIntent(it, Intent(context, ReminderReceiver::class.java)))
        }
        // Resetting the count makes the next reminder start again at request code 0.
        pref.edit().putInt(KEY_SCHEDULED, 0).apply()
        context.getSystemService(NotificationManager::class.java).cancel(NOTIFICATION_ID)
    }

    /** Schedules a reminder at [calendar] for [count] tasks due, [name] being one of them. */
    fun createReminder(count: Int, name: String, calendar: Calendar) {
        // The next request code is the number already scheduled, e.g. 2 after two reminders. A
        // repeated code would overwrite that alarm's extras under FLAG_UPDATE_CURRENT.
        val index = pref.getInt(KEY_SCHEDULED, 0)
        val intent = Intent(context, ReminderReceiver::class.java)
            .putExtra(EXTRA_COUNT, count)
            .putExtra(EXTRA_NAME, name)
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent(index, intent))
        pref.edit().putInt(KEY_SCHEDULED, index + 1).apply()
    }

    private fun pendingIntent(requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** Shows the reminder when its alarm goes off. */
    class ReminderReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The setting is checked when the alarm fires, so turning it off also silences alarms
            // already scheduled. It defaults to on.
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notification", true)) return
            val manager = context.getSystemService(NotificationManager::class.java)
            // Creating a channel with an existing id keeps that channel, so calling this on every
            // alarm is harmless.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.task_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT)
            )
            // A missing extra gives a count of 0.
            val count = intent.getIntExtra(EXTRA_COUNT, 0)
            val notification = Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(intent.getStringExtra(EXTRA_NAME))
                .setContentText(context.getString(R.string.task_reminder_count, count))
                .setAutoCancel(true)
                .build()
            // Every reminder uses one notification id, so a new one replaces the one shown.
            // deleteNotification cancels that id.
            manager.notify(NOTIFICATION_ID, notification)
        }
    }

    companion object {
        const val CHANNEL_ID = "CHANNEL_ID"
        private const val NOTIFICATION_ID = 1
        private const val PREF_NAME = "task_reminder"
        private const val KEY_SCHEDULED = "scheduled"
        private const val EXTRA_COUNT = "count"
        private const val EXTRA_NAME = "name"
    }
}
