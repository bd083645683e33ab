package jp.garsazo.myworks.progressv2.utils

/**
 * Display name and declared size of a picked Uri (declaredSize -1: unknown).
 */
data class FileMeta(val displayName: String, val declaredSize: Long)
