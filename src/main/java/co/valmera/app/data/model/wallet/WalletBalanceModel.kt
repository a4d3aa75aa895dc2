/*
 * Wallet response models: the balance, an order's status text, and a created order together with
 * its cart.
 */
package co.valmera.app.data.model.wallet

import co.valmera.app.data.model.bundlerecommendation.DataCart

data class WalletBalanceModel(val availableCredits: Double)

data class WalletOrderStatus(val status: String?)

data class WalletOrder(val orderId: Long, val cart: DataCart)
