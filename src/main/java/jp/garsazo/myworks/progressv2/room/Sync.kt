package jp.garsazo.myworks.progressv2.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One row per id records when that id was last synced; a null syncDate counts as never synced.
 * The rows live in the updates table, keyed by its tableName column.
 */
@Entity(tableName = "updates")
data class Sync(
    @PrimaryKey
    @ColumnInfo(name = "tableName")
    val id: String,
    val syncDate: Date?
)
