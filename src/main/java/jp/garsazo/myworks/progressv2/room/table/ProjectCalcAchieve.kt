package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Partial row of projects holding the stored achievement value and the date it was last
 * calculated.
 */
data class ProjectCalcAchieve(
    val id: String,
    var achieve: Int,
    var achieveCalcDate: Date
)
