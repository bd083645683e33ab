package jp.garsazo.myworks.progressv2.room.dao

/**
 * Number of progress log updates on one local day (yyyy-MM-dd).
 */
data class DailyProgressEventCount(
    val day: String,
    val count: Int
)
