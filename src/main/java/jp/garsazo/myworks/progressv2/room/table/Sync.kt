package jp.garsazo.myworks.progressv2.room.table

import java.util.Date

/**
 * syncDate is nullable, so a row can exist without having synced yet.
 */
data class Sync(val id: String, val syncDate: Date?)
