package jp.garsazo.myworks.progressv2.room.dao

/**
 * One row per day; query columns must be aliased dateKey and count.
 */
data class DailySubtaskCreationCount(val dateKey: String, val count: Int)
