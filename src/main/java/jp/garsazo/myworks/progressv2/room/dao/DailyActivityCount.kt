package jp.garsazo.myworks.progressv2.room.dao

/**
 * Filled by getDailyEventCounts. The query's "count" alias must match this field.
 */
data class DailyActivityCount(
    val dateKey: String,
    val count: Int
)
