package jp.garsazo.myworks.progressv2.room.table

/**
 * 達成度計算オプション
 */
data class TaskCalcOption (val id : String,
                           val individualCalc : Boolean,
                           val maxValue : Int
)
