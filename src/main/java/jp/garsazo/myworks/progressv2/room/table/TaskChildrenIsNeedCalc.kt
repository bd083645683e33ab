package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * 計算が必要かチェック
 */
data class TaskChildrenIsNeedCalc(
        val cnt : Int,
        var maxUpdateDate: Date?)
