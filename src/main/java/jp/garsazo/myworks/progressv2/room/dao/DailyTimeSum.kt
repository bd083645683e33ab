package jp.garsazo.myworks.progressv2.room.dao

/**
 * Per-day total in minutes; query columns must match dateKey and totalMinutes.
 */
data class DailyTimeSum(val dateKey: String, val totalMinutes: Int)
