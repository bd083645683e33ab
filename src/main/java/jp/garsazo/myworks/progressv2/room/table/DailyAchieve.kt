package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Date

/**
 * A project's achieve on one day; the key allows one row per project and day.
 */
@Entity(tableName = "dailies", primaryKeys = ["projectId", "yearMonth", "simpleDate"])
data class DailyAchieve(
    val projectId: String,
    val yearMonth: String,
    val simpleDate: String,
    @ColumnInfo(defaultValue = "0")
    var achieve: Int = 0,
    var date: Date? = null
)
