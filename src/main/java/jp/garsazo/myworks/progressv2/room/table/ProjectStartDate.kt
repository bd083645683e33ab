package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * プロジェクト開始日のみを保持するデータクラス
 */
data class ProjectStartDate(
    val id: String,
    var startDate: Date?
)
