package wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.wallet.WalletBalanceModel
import co.valmera.app.data.model.wallet.WalletOrderStatus
import javax.inject.Inject
import resource.Resource
import resource.into

/**
 * The wallet: its balance, top-up orders and their status, and recharges paid from it (for the
 * recharge screen).
 */
class WalletViewModel @Inject constructor(private val dataManager: DataManager) : ViewModel() {
    private val walletBalance = MutableLiveData<Resource<WalletBalanceModel>>()
    private val order = MutableLiveData<Resource<Pair<Long, DataCart>>>()
    private val orderStatus = MutableLiveData<Resource<WalletOrderStatus>>()
    private val progress = MutableLiveData<Int>()
    val smsOrderState = MutableLiveData<Resource<Any>>()

    fun getWalletBalanceLiveData(): LiveData<Resource<WalletBalanceModel>> = walletBalance

    fun getOrderLiveData(): LiveData<Resource<Pair<Long, DataCart>>> = order

    fun getOrderStatusLiveData(): LiveData<Resource<WalletOrderStatus>> = orderStatus

    fun getProgressLiveData(): LiveData<Int> = progress

    fun fetchWalletBalance() = dataManager.api.walletBalance().into(walletBalance)

    /** A top-up order of [amount] rupees: the order id and what to pay for it. */
    fun createWalletOrder(availableCredits: Double, amount: Double) =
        dataManager.api.createWalletOrder(mapOf("amount" to amount, "availableCredits" to availableCredits))
            .into(order) { it.orderId to it.cart }

    /** A recharge of [quantity] credits of order type [type], paid from the wallet: [amount] is in paise. */
    fun createWalletOrder(amount: Long, quantity: Long, type: Int, planId: Long?, paymentId: Long?) =
        dataManager.api.payFromWallet(mapOf("amount" to amount, "quantity" to quantity, "type" to type,
            "planId" to planId, "paymentId" to paymentId)).into(smsOrderState)

    fun fetchOrderStatus(orderId: String) {
        progress.value = 0
        dataManager.api.walletOrderStatus(orderId).into(orderStatus) {
            progress.postValue(100)
            it
        }
    }
}
