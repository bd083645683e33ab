package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "t_project_group",
    indices = [Index("f_id", unique = true)],
    primaryKeys = ["f_id"]
)
/**
 * Partial row of t_project_group that touches only the f_sort order column.
 */
data class ProjectGroupSort(
    @ColumnInfo(name = "f_id") val id: String,
    @ColumnInfo(name = "f_sort") var sort: Int
)
