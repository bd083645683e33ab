package jp.garsazo.myworks.progressv2.model

/**
 * A relations document: id (bare), achieve, parent (bare id, null for a task) and the bare ids of
 * the direct children (null when there are none).
 */
data class Relation(
    var id: String? = null,
    var achieve: Int = 0,
    var parent: String? = null,
    var children: List<String>? = null
)
