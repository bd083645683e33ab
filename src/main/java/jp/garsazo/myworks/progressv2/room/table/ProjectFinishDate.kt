package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import java.util.Date

@Entity(
    tableName = "t_project",
    indices = [Index("f_id", unique = true)],
    primaryKeys = ["f_id"]
)
/**
 * Partial row of t_project for the finish date; null is allowed, and the field cannot be
 * reassigned.
 */
data class ProjectFinishDate(
    @ColumnInfo(name = "f_id") val id: String,
    @ColumnInfo(name = "f_finish_date") val finishDate: Date?
)
