package jp.garsazo.myworks.progressv2.room.repository

import jp.garsazo.myworks.progressv2.room.table.Attachment

/**
 * サブタスク移動結果データクラス
 *
 * IDのマッピングと、移動された添付ファイルリストを保持する。
 */
data class SubtaskMoveResult(
    val idMapping: Map<String, String>,
    val movedAttachments: List<Attachment>
)
