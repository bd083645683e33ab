package jp.garsazo.myworks.progressv2.room.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "t_project",
    indices = [Index("f_id", unique = true)],
    primaryKeys = ["f_id"]
)
/**
 * Partial row of t_project for the description column; a null description is allowed.
 */
data class ProjectDescription(
    @ColumnInfo(name = "f_id") val id: String,
    @ColumnInfo(name = "f_description") var description: String?
)
