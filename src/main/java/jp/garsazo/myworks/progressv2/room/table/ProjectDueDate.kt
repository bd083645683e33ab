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
 * Partial row of t_project for the due date; null means no due date is set.
 */
data class ProjectDueDate(
    @ColumnInfo(name = "f_id") val id: String,
    @ColumnInfo(name = "f_due_date") var dueDate: Date?
)
