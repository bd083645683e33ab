package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * Partial row carrying only the id and achievement update time, without the achievement value.
 */
data class TaskAchieveUpdateDate(val id: String, var achieveUpdateDate: Date)
