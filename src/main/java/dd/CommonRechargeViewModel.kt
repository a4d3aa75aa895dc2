/*
 * Keeps the recharge screen's state and its server calls. The screen writes tabs, chosen type,
 * coin, discount and payment figures through the setters. setTabType loads the chosen type's price
 * list into its live data and keeps that list's order, plan and payment ids. submitRecharge sends
 * all these fields in one request, and each request sets LOADING first and later posts success or
 * error. Until a price list has loaded, orderId, planId and paymentId are sent as null.
 */
package dd

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.credit.HeaderModel
import co.valmera.app.data.model.liveClasses.FetchLiveStreamData
import co.valmera.app.data.model.sms.SmsDetailsModel.SmsDetailsData
import co.valmera.app.data.model.tabs.StudyMaterialTabModel
import resource.Resource
import resource.into

/**
 * The recharge of SMS, email and live-class credits: the tabs, the chosen type's price list from
 * the server (with its order, plan and payment ids), the summary's figures, and the submit. The
 * fields the screen reads are plain fields, so that its setX calls stay beside them.
 */
class CommonRechargeViewModel(private val dataManager: DataManager) : ViewModel() {
    @JvmField var tabOne: StudyMaterialTabModel? = null
    @JvmField var tabTwo: StudyMaterialTabModel? = null
    @JvmField var tabThree: StudyMaterialTabModel? = null
    @JvmField var preSelectedType = "sms"
    @JvmField var paymentType: String? = null
    @JvmField var availableCoins: Long? = null
    /**
     * Starts at 0, unlike orderId and availableCoins, which start null, so the submit sends 0 when
     * setDiscount was never called.
     */
    @JvmField var discount: Long? = 0
    /** The amount to pay, in whole rupees (in paise once the gateway has returned it). */
    @JvmField var totalPayable = 0L
    @JvmField var orderId: Long? = null
    @JvmField var planId: Long? = null
    @JvmField var paymentId: Long? = null
    private var razorpayPaymentId: String? = null
    private var rechargeId: Long? = null
    private var coinsRedeemed: Long? = 0
    private var coinsToUse = 0L
    private var walletCoins = 0L

    val headerState = MutableLiveData<Resource<HeaderModel>>()
    val smsDetailsState = MutableLiveData<Resource<SmsDetailsData>>()
    val emailDetailsState = MutableLiveData<Resource<SmsDetailsData>>()
    val liveDetailsState = MutableLiveData<Resource<FetchLiveStreamData>>()
    val smsRechargeResult = MutableLiveData<Resource<Any>>()
    val emailRechargeResult = MutableLiveData<Resource<Any>>()
    val liveRechargeResult = MutableLiveData<Resource<Any>>()

    val organizationDetails get() = dataManager.orgSettings?.getData()

    /**
     * False when the org settings or their data are missing, as well as when the setting itself is
     * false.
     */
    fun shouldRedirect() = organizationDetails?.shouldRedirectRecharge() == true

    /**
     * Needs a "recharge" entry in the user's permissions; missing auth data or permissions counts
     * as not permitted.
     */
    fun hasPermission() = dataManager.authData?.permissions?.contains("recharge") == true

    /** The help-and-support tab to open for the preselected type. */
    fun getDeeplinkTab() = StudyMaterialTabModel(preSelectedType, null)

    fun setTabOne(tab: StudyMaterialTabModel?) { tabOne = tab }
    fun setTabTwo(tab: StudyMaterialTabModel?) { tabTwo = tab }
    fun setTabThree(tab: StudyMaterialTabModel?) { tabThree = tab }
    fun setPreSelectedType(type: String) { preSelectedType = type }
    fun setPaymentType(type: String?) { paymentType = type }
    fun setAvailableCoins(coins: Long?) { availableCoins = coins }
    fun setDiscount(value: Long?) { discount = value }
    fun setPaidAmount(amount: Long) { totalPayable = amount }
    fun setRazorpayPaymentId(id: String?) { razorpayPaymentId = id }
    fun setRechargeId(quantity: Long?) { rechargeId = quantity }
    fun setCoinsRedeemed(coins: Long?) { coinsRedeemed = coins }
    fun setCoinsToUse(coins: Long) { coinsToUse = coins }
    fun setWalletCoins(coins: Long) { walletCoins = coins }

    fun fetchHeader() = dataManager.api.creditsHeader().into(headerState)

    /** Loads the price list of [type]: sms, email or live. */
    fun setTabType(type: String?) {
        // Any other type, including null, starts no request and leaves the live data and ids as
        // they were.
        when (type) {
            "sms", "email" -> dataManager.api.smsDetails(type).into(if (type == "sms") smsDetailsState else emailDetailsState) {
                // Maps the body to its data and keeps that list's ids on the way. A body without
                // data posts success with null and leaves the earlier ids in place.
                it.data?.also { data -> keepIds(data.orderId, data.planId, data.paymentId) }
            }
            "live" -> dataManager.api.liveDetails().into(liveDetailsState) {
                it.data?.also { data -> keepIds(data.orderId, data.planId, data.paymentId) }
            }
        }
    }

    private fun keepIds(order: Long?, plan: Long?, payment: Long?) {
        orderId = order
        planId = plan
        paymentId = payment
    }

    fun submitRecharge(type: String?) {
        // Any type other than email or live, including null, reports to the SMS result, matching
        // the "sms" sent when type is null.
        val state = when (type) {
            "email" -> emailRechargeResult
            "live" -> liveRechargeResult
            else -> smsRechargeResult
        }
        // Unset values, such as razorpayPaymentId before setRazorpayPaymentId, go into the map as
        // null entries.
        dataManager.api.recharge(type ?: "sms", mapOf("orderId" to orderId, "razorpayPaymentId" to razorpayPaymentId,
            "quantity" to rechargeId, "paidAmount" to totalPayable, "walletCoins" to walletCoins,
            "coinsRedeemed" to coinsRedeemed, "coinsToUse" to coinsToUse, "discount" to discount,
            "planId" to planId, "paymentId" to paymentId)).into(state)
    }
}
