package jp.garsazo.myworks.progressv2.utility

import android.util.Log
import jp.garsazo.myworks.progressv2.Crashlytics

/**
 * Writes to the Android log and appends the same line to the crash log (Crashlytics).
 */
object LogUtil {

    @JvmStatic
    fun logWithCrashlytics(tag: String, msg: String) {
        Log.d(tag, msg)
        // Crashlytics.log only attaches the line to the next report; nothing is sent by itself.
        Crashlytics.log("$tag: $msg")
    }

    @JvmStatic
    fun logWithCrashlyticsError(tag: String, msg: String, e: Throwable) {
        Log.e(tag, msg, e)
        // The message goes to the crash log along with the exception itself, so the report carries
        // context.
        Crashlytics.log("$tag: $msg: ${e.message}")
        Crashlytics.logException(e)
    }
}
