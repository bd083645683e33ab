package jp.garsazo.myworks.progressv2.utility

import android.content.Context
import android.util.Log

/**
 * Log-only stand-in for the analytics service: an event is written to the Android log and sent
 * nowhere.
 */
object FirebaseAnalyticsUtil {
    private const val TAG = "FirebaseAnalyticsUtil"

    @JvmStatic
    fun sendBasicEvent(context: Context, event: String) {
        // Events are written only to the Android log, tagged with the app's package name.
        Log.d(TAG, "sendBasicEvent: $event (${context.packageName})")
    }
}
