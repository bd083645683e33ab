package jp.garsazo.myworks.progressv2.utility

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date helpers. Local dates are strings "yyyy/MM/dd" in the device time zone.
 */
object DateUtil {
    private const val LOCAL_DATE_PATTERN = "yyyy/MM/dd"
    /**
     * There are 86,400,000 milliseconds in a day.
     */
    private const val DAY_MILLIS = 24L * 60 * 60 * 1000

    /** Today as yyyy{separator}MM{separator}dd, e.g. getSimpleDate("_") = "2024_05_17". */
    @JvmStatic
    fun getSimpleDate(separator: String): String =
        SimpleDateFormat("yyyy${separator}MM${separator}dd", Locale.ROOT).format(Date())

    /** Today at 00:00:00.000 in the device time zone. */
    @JvmStatic
    fun getTodayWithNoTime(): Date = startOfDay(Date())

    /** The date as "yyyy/MM/dd" in the device time zone. */
    @JvmStatic
    fun getLocalDate(date: Date): String =
        SimpleDateFormat(LOCAL_DATE_PATTERN, Locale.ROOT).format(date)

    /** Today as "yyyy/MM/dd". */
    @JvmStatic
    fun getLocalToday(): String = getLocalDate(Date())

    /**
     * A "yyyy/MM/dd" date in the device locale's medium date format; a string that does not parse
     * is returned unchanged.
     */
    @JvmStatic
    fun transformLocaleDate(localDate: String): String {
        // Text that does not parse, such as "17-05-2024", is shown as it is.
        val date = parseLocalDate(localDate) ?: return localDate
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date)
    }

    /**
     * Whole days from today to a "yyyy/MM/dd" date, as a string: "0" for today, negative once it
     * has passed; "0" for a string that does not parse.
     */
    @JvmStatic
    fun getLeftDaysFromToday(localDate: String): String {
        val due = parseLocalDate(localDate) ?: return "0"
        // Both ends are at local midnight. A span across a daylight saving change can be 23 or 25
        // hours; for example, 23 hours is about 0.958 days, which rounds to 1.
        val diff = startOfDay(due).time - getTodayWithNoTime().time
        // Rounding absorbs the hour gained or lost at a daylight saving change.
        return Math.round(diff.toDouble() / DAY_MILLIS).toString()
    }

    private fun parseLocalDate(localDate: String): Date? {
        // Locale.ROOT keeps the pattern independent of the device locale. A new formatter is made
        // on each call because SimpleDateFormat is not thread-safe.
        val format = SimpleDateFormat(LOCAL_DATE_PATTERN, Locale.ROOT)
        // In non-lenient mode, "2024/02/30" fails to parse (giving null) instead of rolling over
        // to March 1.
        format.isLenient = false
        return try {
            format.parse(localDate)
        } catch (e: ParseException) {
            null
        }
    }

    private fun startOfDay(date: Date): Date {
        // Calendar.getInstance uses the default time zone, so midnight here means local midnight.
        val cal = Calendar.getInstance()
        cal.time = date
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.time
    }
}
