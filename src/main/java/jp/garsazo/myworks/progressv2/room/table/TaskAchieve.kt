package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Partial row holding only a task's achievement value and its update time, keyed by id.
 */
data class TaskAchieve(val id : String,
                       var achieve :Int,
                       var achieveUpdateDate: Date)
