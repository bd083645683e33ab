package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * 今日更新されたサブタスク表示用 DTO。
 */
data class SubtaskTodayUpdate(
    var taskCreateDate: Date?,
    var depth: Int,
    var updateDate: Date?,
    var name: String,
    var achieve: Int
)
