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
 * Partial row of t_project for the group id; null leaves the project outside any group.
 */
data class ProjectGroupIdModel(
    @ColumnInfo(name = "f_id") val id: String,
    @ColumnInfo(name = "f_group_id") var groupId: String?
)
