package jp.garsazo.myworks.progressv2.room.table

/**
 * Pairs a row id with a weight value, for updating just the weight column of an existing row.
 */
data class SubtaskWeight(val id: String, val weight: Int)
