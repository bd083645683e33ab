package jp.garsazo.myworks.progressv2.room.dao

import androidx.room.Dao

/**
 * Project groups (table project_groups, entity ProjectGroup).
 */
@Dao
interface ProjectGroupDao {
    companion object {
        const val TABLE_NAME = "project_groups"
    }
}
