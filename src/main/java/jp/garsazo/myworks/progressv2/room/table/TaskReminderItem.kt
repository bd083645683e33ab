package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * リマインダーのplannedEntriesのカウント用のデータクラス
 */
data class TaskReminderItem(
    val size: Int,
    val name: String?,
    val dueDate: Date?,
)
