package jp.garsazo.myworks.progressv2.model

/**
 * A child list of null and an empty list are kept as distinct states.
 */
class Parent {
    var children: List<String>? = null
}
