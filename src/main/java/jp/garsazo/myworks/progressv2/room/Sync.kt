package jp.garsazo.myworks.progressv2.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One row per id records when that id was last synced; a null syncDate counts as never synced.
 */
@Entity(tableName = "sync_table")
data class Sync(
    @PrimaryKey
    val id: String,
    val syncDate: Date?
)
