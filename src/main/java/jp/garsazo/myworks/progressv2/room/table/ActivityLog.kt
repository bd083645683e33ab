package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * アクティビティログ
 *
 * プロジェクトの変更・活動を記録するログ。
 * 各イベントの種類に応じて、親プロジェクト/タスク/サブタスクの
 * 識別情報とイベント種別・詳細データを保持する。
 */
@Entity(tableName = "activity_logs", indices = [Index("dateKey"), Index("projectId"), Index("timestamp")])
data class ActivityLog(
    // イベントID
    @PrimaryKey
    val id: String,

    // イベント種別（定数参照: EVENT_TYPE_*）
    val eventType: Int,

    // 親プロジェクトID（必須）
    val projectId: String,

    // 親タスクID（プロジェクト直下イベントの場合はnull）
    val taskId: String? = null,

    // 親サブタスクID
    val subtaskId: String? = null,

    // パス文字列
    val locationPath: String,

    // イベント固有の詳細
    val detail: String? = null,

    // 進捗イベント用: 変更前進捗
    val previousAchieve: Int? = null,

    // 進捗イベント用: 変更後進捗
    val achieve: Int? = null,

    // 費やし時間記録イベント用: 費やし時間（分単位）
    val durationMinutes: Int? = null,

    // イベント発生日時
    val timestamp: Long,

    // 日付キー
    val dateKey: String,

    // 作成日
    val createDate: Date? = null,

    // 更新日
    val updateDate: Date? = null,

    // 論理削除フラグ
    @ColumnInfo(defaultValue = "0")
    val deleted: Int = 0
) {
    /**
     * These codes are plain Int values stored in eventType, so renumbering one changes the meaning
     * of existing logs.
     */
    companion object {
        // イベント種別定数 - 進捗更新系
        const val EVENT_TYPE_PROGRESS_UPDATE = 1

        // イベント種別定数 - 完了系
        const val EVENT_TYPE_TASK_COMPLETED = 2
        /**
         * Task and subtask completion use separate codes, so readers must check both to count all
         * completions.
         */
        const val EVENT_TYPE_SUBTASK_COMPLETED = 3

        // イベント種別定数 - 費やし時間系
        const val EVENT_TYPE_TIME_LOGGED = 4

        // イベント種別定数 - 作成系
        const val EVENT_TYPE_TASK_CREATED = 5
        /**
         * Creation events span task, subtask and project, each with its own code.
         */
        const val EVENT_TYPE_SUBTASK_CREATED = 6
        const val EVENT_TYPE_PROJECT_CREATED = 7

        // イベント種別定数 - 削除系
        const val EVENT_TYPE_TASK_DELETED = 8
        const val EVENT_TYPE_SUBTASK_DELETED = 9
        /**
         * Deletion codes follow the same task, subtask, project order as creation.
         */
        const val EVENT_TYPE_PROJECT_DELETED = 10

        // イベント種別定数 - リネーム系
        const val EVENT_TYPE_TASK_RENAMED = 11
        const val EVENT_TYPE_SUBTASK_RENAMED = 12
        const val EVENT_TYPE_PROJECT_RENAMED = 13

        // イベント種別定数 - 移動系
        const val EVENT_TYPE_TASK_MOVED = 14
        const val EVENT_TYPE_SUBTASK_MOVED = 15

        // イベント種別定数 - 昇格系
        const val EVENT_TYPE_SUBTASK_PROMOTED = 16

        // イベント種別定数 - アーカイブ系
        const val EVENT_TYPE_PROJECT_ARCHIVED = 17
        /**
         * Archive and unarchive are paired codes, so a reverse action is logged as its own event.
         */
        const val EVENT_TYPE_PROJECT_UNARCHIVED = 18

        // イベント種別定数 - マイルストーン系
        const val EVENT_TYPE_MILESTONE_CREATED = 19
        const val EVENT_TYPE_MILESTONE_DELETED = 20
        const val EVENT_TYPE_MILESTONE_FINISHED = 21
        const val EVENT_TYPE_MILESTONE_REOPENED = 22
        /**
         * Milestone codes run consecutively from 19 to 23; a new event type should take a value
         * above 23 to avoid collisions.
         */
        const val EVENT_TYPE_MILESTONE_RENAMED = 23
    }
}
