package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * 期限のみ取得
 */
data class TaskDueDate (
        val id : String,
        var dueDate: Date?
)
