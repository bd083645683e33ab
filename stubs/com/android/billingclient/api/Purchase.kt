// Stand-in for Google Play Billing's Purchase (com.android.billingclient), which no registry
// serves here: only the members model.User reads. Nothing in this app creates one; a test may
// build one for itself.
package com.android.billingclient.api

/**
 * Built from plain values; the real Purchase is built from purchase JSON and a signature.
 */
class Purchase(
    val sku: String,
    val orderId: String?,
    val purchaseToken: String,
    val purchaseTime: Long,
    val purchaseState: Int,
    val isAcknowledged: Boolean,
    val isAutoRenewing: Boolean
)
