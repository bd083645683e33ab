package jp.garsazo.myworks.progressv2.room.table

/**
 * taskの個数とdoneの個数を取得
 */
data class TaskCountWithDone(
        val allCount: Int,   //Task の登録件数
        val doneCount: Int)  //Task のうち完了に設定したものの個数
