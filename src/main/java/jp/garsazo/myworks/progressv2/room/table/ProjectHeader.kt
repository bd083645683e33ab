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
 * Partial row of t_project for the header emoji; null is allowed.
 */
data class ProjectHeader(
    @ColumnInfo(name = "f_id") val id: String,
    @ColumnInfo(name = "f_header_emoji") var headerEmoji: String?
)
