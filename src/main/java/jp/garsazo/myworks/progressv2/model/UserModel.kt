package jp.garsazo.myworks.progressv2.model

/**
 * The user document users/{uid} as the data layer reads it.
 */
class UserModel {
    /**
     * Starts at 0 until assigned. appVersion and subs start null.
     */
    var dbVersion = 0
    var appVersion: String? = null

    // subscription state (null: none)
    var subs: User.Subs? = null

    /** The same check as User.isExpertValidUser, on this document's subscription state. */
    fun isExpertValidUser(): Boolean = User().also { it.subs = subs }.isExpertValidUser
}
