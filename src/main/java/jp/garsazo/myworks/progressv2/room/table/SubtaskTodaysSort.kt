package jp.garsazo.myworks.progressv2.room.table

/**
 * Pairs a row id with a new todaysSort value, for updating just that column without loading a
 * whole row.
 */
data class SubtaskTodaysSort(val id: String, var todaysSort: Int)
