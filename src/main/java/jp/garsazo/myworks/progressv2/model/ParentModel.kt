package jp.garsazo.myworks.progressv2.model

/**
 * A parents document: the ids of all descendants (null when there are none).
 */
class ParentModel {
    /**
     * Lists all descendants, not only the direct children that RelationModel.children holds.
     */
    var children: List<String>? = null
}
