// Stand-in for androidx.core:core's NotificationManagerCompat, used by this app's SettingsFragment
// to check whether notifications are allowed.
package androidx.core.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** Hands off to the framework NotificationManager. */
public final class NotificationManagerCompat {
    private final NotificationManager manager;

    private NotificationManagerCompat(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    public boolean areNotificationsEnabled() { return manager.areNotificationsEnabled(); }

    public NotificationChannel getNotificationChannel(String channelId) { return manager.getNotificationChannel(channelId); }

    public void cancel(int id) { manager.cancel(id); }

    public void cancelAll() { manager.cancelAll(); }
}
