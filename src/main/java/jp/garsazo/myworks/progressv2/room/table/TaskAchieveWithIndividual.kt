package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * 算出された達成度のみ取得
 */
data class TaskAchieveWithIndividual(val id : String,
                                     var achieve :Int,
                                     var individualValue :Int,
                                     var achieveUpdateDate:Date) {
}
