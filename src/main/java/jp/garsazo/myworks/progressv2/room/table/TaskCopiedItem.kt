package jp.garsazo.myworks.progressv2.room.table

/**
 * Taskの複製対象の一部
 */
data class TaskCopiedItem (
        val id : String,
        var originalId : String
)
