package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Holds just the id, achieve and achieveUpdateDate values of a subtask, with a non-null date.
 */
data class SubtaskAchieve(
    val id: String,
    var achieve: Int,
    var achieveUpdateDate: Date
)
