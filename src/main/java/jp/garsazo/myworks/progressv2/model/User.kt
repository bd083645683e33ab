package jp.garsazo.myworks.progressv2.model

import com.android.billingclient.api.Purchase
import java.io.Serializable
import java.util.Calendar
import java.util.Date

class User : Serializable {
    // プロパティ

    var userId: String? = null

    var name: String? = null

    var email: String? = null

    var country: String? = null

    var language: String? = null

    var osVersion: String? = null

    var appVersion: String? = null

    var device: String? = null

    var recentLoginDate: Date? = null

    var dbVersion = 0

    // サブスク状態(null:未契約)
    var subs: Subs? = null

    class Subs constructor(
        /**
         * サブスクリプションID
         */
        var productId: String? = null,

        /**
         * 注文ID
         */
        var orderId: String? = null,

        /**
         * 購入トークン
         */
        var purchaseToken: String? = null,

        /**
         * 購入日時
         */
        var purchaseTime: Date? = null,

        /**
         * 購入状態(1:正常、2:未確定)
         */
        var purchaseState: Int = 0,

        /**
         * 認証状態(true:確認済み、false:未確認)
         */
        var isAcknowledged: Boolean = false,

        /**
         * 自動継続状態(true:有効、false:無効)
         */
        var isAutoRenewing: Boolean = false,

        /**
         * オンライン最終チェック日
         */
        var onlineCheckedTime: Date? = null
    )


    /**
     * サブスク状態の設定（Purchaseクラスから設定）
     *
     * @param purchase
     */
    fun subsFromPurchase(purchase: Purchase): Subs {
        /**
         * onlineCheckedTime is left null, so a freshly built Subs fails isOnlineCheckValid until a
         * check time is set.
         */
        return Subs(
            productId = purchase.sku,
            orderId = purchase.orderId,
            purchaseToken = purchase.purchaseToken,
            purchaseTime = Date(purchase.purchaseTime),
            purchaseState = purchase.purchaseState,
            isAcknowledged = purchase.isAcknowledged,
            isAutoRenewing = purchase.isAutoRenewing
        )
    }

    /**
     * 有料会員かチェック
     * @return 有料会員true、無料会員false
     */
    val isExpertUser: Boolean
        get() = subs?.productId == "expert_plan"

    /**
     * オンラインチェックが有効かどうかをチェック（最終チェックが1か月以内）
     */
    val isOnlineCheckValid: Boolean
        get() {
            // No subscription or no recorded check counts as invalid.
            val onlineCheckedTime = subs?.onlineCheckedTime ?: return false

            val date = Calendar.getInstance()
            date.add(Calendar.MONTH, -1)
            // Inclusive bound: a check exactly one month ago still counts. On 31 March the bound
            // is 28 or 29 February, as Calendar clamps the day.
            return !onlineCheckedTime.before(date.time)
        }

    /**
     * 有料会員のオンラインチェックが有効かどうかをチェック
     */
    val isExpertValidUser: Boolean
        get() = isExpertUser && isOnlineCheckValid

    /**
     * Fixed so instances serialized by earlier builds still deserialize after fields change.
     */
    companion object {
        // 省略するとバージョンアップに伴いデシリアライズが失敗する //
        private const val serialVersionUID = -1956748956336312265L
    }
}
