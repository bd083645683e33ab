package jp.garsazo.myworks.progressv2.room.dao

/**
 * Number of events on one local day (yyyy-MM-dd).
 */
data class DailyEventCount(
    val day: String,
    val count: Int
)
