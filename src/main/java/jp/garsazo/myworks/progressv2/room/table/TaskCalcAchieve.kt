package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Partial row pairing a computed achievement with the time it was calculated.
 */
data class TaskCalcAchieve (
        val id : String,
        var achieve :Int,
        var achieveCalcDate: Date
        )
