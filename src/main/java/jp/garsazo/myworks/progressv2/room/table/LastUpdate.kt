package jp.garsazo.myworks.progressv2.room.table

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * When each table was last synced with the remote copy; a null syncDate counts as never synced.
 */
@Entity(tableName = "updates")
data class LastUpdate(
    @PrimaryKey
    val tableName: String,
    var syncDate: Date? = null
)
