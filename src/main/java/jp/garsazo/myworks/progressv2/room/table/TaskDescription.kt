package jp.garsazo.myworks.progressv2.room.table

/**
 * 説明のみ
 */
data class TaskDescription (
        val id : String,
        var description : String?
)
