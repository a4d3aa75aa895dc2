/*
 * Runs the recharge screen where a user picks SMS, email or live-hour credits, enters a quantity
 * and pays for it. Tab details arrive as JSON intent extras and are kept in
 * CommonRechargeViewModel; its LiveData streams drive the header counts, the per-type pricing form
 * and the final recharge result, and each result closes the screen on success. Payment goes one of
 * two ways: an online-pay activity whose result submits the recharge, or a wallet flow through
 * WalletViewModel that creates an order, launches PaymentRouter and then polls the order status.
 * The view model has to be set up in onCreate before observers, intent extras and the toolbar, in
 * that order.
 */
package co.valmera.app.ui.tutor.commonrecharge

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import co.valmera.app.R
import co.valmera.app.data.model.credit.HeaderData
import co.valmera.app.data.model.liveClasses.FetchLiveStreamData
import co.valmera.app.data.model.sms.SmsDetailsModel.SmsDetailsData
import co.valmera.app.data.model.tabs.StudyMaterialTabModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.ui.tutor.wallet.PaymentStatusBottomSheet
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.CurrencyFormatter
import co.valmera.app.utils.setImageUrl
import dd.CommonRechargeViewModel
import e9.hasText
import e9.hide
import e9.isWalletEnabled
import e9.show
import e9.visibilityOf
import ui.binding.ActivityCommonRechargeBinding
import ui.binding.BottomSheetPaymentMethodBinding
import wallet.WalletViewModel
import payment.PaymentRouter
import og.DeeplinkNavigator
import java.util.Locale

/**
 * Screen state lives mostly in the view model. The activity keeps only the cached wallet balance
 * and the status sheet currently on screen.
 */
class CommonRechargeActivity : BaseActivity() {


    /**
     * Assigned in onCreate before any other method reads it, since the redirect and permission
     * checks run first.
     */
    private lateinit var viewModel: CommonRechargeViewModel
    /**
     * Built lazily, so it is only created once the wallet path touches it, either in setupToolbar
     * when the wallet is enabled or from a click.
     */
    private val walletViewModel: WalletViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[WalletViewModel::class.java]
    }

    /**
     * Holds 0.0 until the wallet balance request succeeds, so the proceed button uses the direct
     * gateway path until then.
     */
    private var walletBalance: Double = 0.0

    /**
     * The status sheet that is currently shown. showPaymentStatus dismisses it before making a new
     * one, so only one is on screen at a time.
     */
    private var paymentStatusSheet: PaymentStatusBottomSheet? = null

    private lateinit var binding: ActivityCommonRechargeBinding

    /**
     * Back is ignored while the payment progress layout is visible, which is between showProgress
     * and hideProgress during an order-status check.
     */
    override fun onBackPressed() {
        if (binding.llProgress.paymentProgressLayout.visibility != View.VISIBLE) {

            super.onBackPressed()
        }
    }




    /**
     * The order matters. Observers are registered before readIntentExtras fills the tabs, and
     * setupToolbar, which sets default tabs and triggers fetchHeader, needs those tabs to be
     * filled already.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommonRechargeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this, viewModelFactory)[CommonRechargeViewModel::class.java]
        // On redirect the help-and-support deeplink opens, if there is one, and the screen closes
        // either way without setting up any views.
        if (viewModel.shouldRedirect()) {
            viewModel.organizationDetails?.helpAndSupport?.deeplink?.let {
                DeeplinkNavigator.open(this, it,
                    viewModel.getDeeplinkTab().type)
            }
            finish()
            return
        }
        // Without permission the screen shows a toast and finishes before any observers or network
        // calls are set up.
        if (!viewModel.hasPermission()) {
            showToast(getString(R.string.no_permission))
            finish()
            return
        }
        observeViewModel()
        readIntentExtras()
        setupToolbar()

    }

    /**
     * Each details stream follows the same pattern: loading shows the loader, success hides it and
     * rebuilds the form, and error hides it and reports the message. The email stream reuses
     * SmsDetailsData and therefore the SMS form path.
     */
    private fun observeViewModel() {
        viewModel.headerState.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    val header = resource.data?.data
                    bindHeader(header)
                }
                ResourceStatus.ERROR -> {
                    hideLoading()
                    onError(resource.error?.localizedMessage)
                }
                else -> {}
            }
        }

        // SMS and email details both go through showRechargeDetails with liveStreamData null. Only
        // the type label differs.
        viewModel.smsDetailsState.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    val smsDetails = resource.data
                    showRechargeDetails(TYPE_SMS, smsDetails, null)
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                    onError(resource.error?.localizedMessage)
                }

                else -> {}
            }
        }
        viewModel.emailDetailsState.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    val emailDetails = resource.data
                    showRechargeDetails(TYPE_EMAIL, emailDetails, null)
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                    onError(resource.error?.localizedMessage)
                }

                else -> {}
            }
        }
        viewModel.liveDetailsState.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    val liveDetails = resource.data
                    showRechargeDetails(TYPE_LIVE, null, liveDetails)
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                    onError(resource.error?.localizedMessage)
                }

                else -> {}
            }
        }

        // The three recharge-result streams each close the screen with a type-specific toast on
        // success. This is the last step after submitRecharge.
        viewModel.smsRechargeResult.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    showToast(getString(R.string.sms_recharge_success))
                    finish()
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                    // On error, the payment id stored from the online-pay result is reset before
                    // the message is shown. The email and live result handlers below do the same.
                    viewModel.setRazorpayPaymentId("")
                    onError(resource.error?.localizedMessage)
                }

                else -> {}
            }
        }
        viewModel.emailRechargeResult.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    showToast(getString(R.string.email_recharge_success))
                    finish()
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                    viewModel.setRazorpayPaymentId("")
                    onError(resource.error?.localizedMessage)
                }

                else -> {}
            }
        }
        viewModel.liveRechargeResult.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    showToast(getString(R.string.live_stream_recharge_success))
                    finish()
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                    viewModel.setRazorpayPaymentId("")
                    onError(resource.error?.localizedMessage)
                }

                else -> {}
            }
        }
    }

    /**
     * Each of the three left-count labels is bound with the type of its own tab, so the counts
     * follow the tab order rather than a fixed SMS/email/live order.
     */
    private fun bindHeader(data: HeaderData?) {
        val primaryType = viewModel.tabOne?.type
        val secondaryType = viewModel.tabTwo?.type
        val tertiaryType = viewModel.tabThree?.type
        binding.tvPrimaryLeftText.bindLeftText(this, data, primaryType)
        binding.tvSecondaryLeftText.bindLeftText(this, data, secondaryType)
        binding.tvLastLeftText.bindLeftText(this, data, tertiaryType)
    }

    /**
     * Reads the typed quantity fresh on every access. An empty field gives 0. Code that calls
     * setText and then reads this property therefore sees the new value.
     */
    private val rechargeAmount: Long
        get() = if (binding.amountInput.text?.isNotEmpty() == true) binding.amountInput.text.toString()
            .toLong() else 0


    /**
     * Picks the count by tab type: "sms" gives smsCount, "email" gives emailCount, and any other
     * value, including null, gives liveCreditCount.
     */
    private fun TextView.bindLeftText(context: CommonRechargeActivity, data: HeaderData?, type: String?) {
        this.text = context.getString(R.string.left_text_template, when (type) {
            TYPE_SMS -> data?.smsCount.toString()
            TYPE_EMAIL -> data?.emailCount.toString()
            else -> data?.liveCreditCount.toString()
        })
    }

    /**
     * Also wires the click listeners. It must run after readIntentExtras, because the null checks
     * on the tabs and preSelectedType depend on the intent.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.recharge)
        setupClickListeners()
        // The default SMS, email and live-hours tabs apply only when none of the three tabs came
        // from the intent. If only some were supplied, the missing ones stay null and their
        // layouts are hidden below.
        if (viewModel.tabOne == null && viewModel.tabTwo == null && viewModel.tabThree == null) {
            viewModel.setTabOne(StudyMaterialTabModel(TYPE_SMS, getString(R.string.sms)))
            viewModel.setTabTwo(StudyMaterialTabModel(TYPE_EMAIL, getString(R.string.text_email)))
            viewModel.setTabThree(StudyMaterialTabModel(TYPE_LIVE, getString(R.string.live_hours)))
        }

        binding.tabOneLayout.visibility = visibilityOf(viewModel.tabOne != null)
        binding.tabTwoLayout.visibility = visibilityOf(viewModel.tabTwo != null)
        binding.tabThreeLayout.visibility = visibilityOf(viewModel.tabThree != null)

        // The header request runs once the tabs are final. The headerState observer registered in
        // onCreate then labels each tab.
        viewModel.fetchHeader()
        // The wallet observers are attached before fetchWalletBalance is called, so that the
        // balance result updates walletBalance and the button text.
        if (isWalletEnabled(viewModel.organizationDetails?.isWalletEnabled)) {
            observeWalletState()
            walletViewModel.fetchWalletBalance()
        }
        // The tab type comes from preSelectedType, which readIntentExtras set only if the intent
        // carried non-empty text.
        viewModel.setTabType(viewModel.preSelectedType)
        binding.tvPrimaryTabName.text = viewModel.tabOne?.tabName
        binding.tvSecondaryTabName.text = viewModel.tabTwo?.tabName
        binding.tvLastTabName.text = viewModel.tabThree?.tabName
        // Tab one is drawn with the selected outline at startup. The tab click listeners move the
        // outline afterwards.
        binding.tabOneLayout.background =
            ContextCompat.getDrawable(this@CommonRechargeActivity, R.drawable.shape_rectangle_filled_white_outline_primary_r8)
    }

    /**
     * Each tab click sets both the tab type and the payment type. The tapped tab gets the primary
     * outline and the other two get the gray one.
     */
    private fun setupClickListeners() {
        binding.proceedButton.setOnClickListener {
            // A quantity of zero, including an empty field, is rejected before any payment path
            // starts.
            if (rechargeAmount == 0L) {
                showError(R.string.select_non_zero_value)
                return@setOnClickListener
            }

            // The wallet sheet is offered only when the wallet is enabled and the loaded balance
            // is above zero. Otherwise the total goes straight to the online-pay activity.
            if (isWalletEnabled(viewModel.organizationDetails?.isWalletEnabled) && walletBalance > 0) {
                showPaymentSheet()
            } else {
                startPayment(viewModel.totalPayable, rechargeAmount, viewModel.paymentType)
            }
        }

        binding.tabOneLayout.setOnClickListener {
            viewModel.setTabType(viewModel.tabOne?.type)
            viewModel.setPaymentType(viewModel.tabOne?.type)
            binding.tabOneLayout.background =
                ContextCompat.getDrawable(this@CommonRechargeActivity, R.drawable.shape_rectangle_filled_white_outline_primary_r8)
            binding.tabTwoLayout.background =
                ContextCompat.getDrawable(this@CommonRechargeActivity, R.drawable.shape_rectangle_filled_white_outline_gray_r8)
            binding.tabThreeLayout.background =
                ContextCompat.getDrawable(this@CommonRechargeActivity, R.drawable.shape_rectangle_filled_white_outline_gray_r8)
        }

        binding.tabTwoLayout.setOnClickListener {
            viewModel.setTabType(viewModel.tabTwo?.type)
            viewModel.setPaymentType(viewModel.tabTwo?.type)
            binding.tabTwoLayout.background =
                ContextCompat.getDrawable(this@CommonRechargeActivity, R.drawable.shape_rectangle_filled_white_outline_primary_r8)
            binding.tabOneLayout.background =
                ContextCompat.getDrawable(this@CommonRechargeActivity, R.drawable.shape_rectangle_filled_white_outline_gray_r8)
            binding.tabThreeLayout.background =
                ContextCompat.getDrawable(this@CommonRechargeActivity, R.drawable.shape_rectangle_filled_white_outline_gray_r8)
        }

        binding.tabThreeLayout.setOnClickListener {
            viewModel.setTabType(viewModel.tabThree?.type)
            viewModel.setPaymentType(viewModel.tabThree?.type)
            binding.tabThreeLayout.background =
                ContextCompat.getDrawable(this@CommonRechargeActivity, R.drawable.shape_rectangle_filled_white_outline_primary_r8)
            binding.tabOneLayout.background =
                ContextCompat.getDrawable(this@CommonRechargeActivity, R.drawable.shape_rectangle_filled_white_outline_gray_r8)
            binding.tabTwoLayout.background =
                ContextCompat.getDrawable(this@CommonRechargeActivity, R.drawable.shape_rectangle_filled_white_outline_gray_r8)
        }
    }

    /**
     * Handles the online-pay result. Only RESULT_OK is handled; any other result code does
     * nothing. The returned payment id is stored first, and then the recharge is submitted through
     * the view model, which requires an order id.
     */
    private var onlinePayLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.setRazorpayPaymentId(result.data?.getStringExtra("PARAM_RAZORPAY_ID"))

                // Without an order id in the view model, the recharge is not submitted and a
                // generic error is shown.
                if (viewModel.orderId == null) {
                    showError(R.string.error_occured)
                    return@registerForActivityResult
                }

                // PARAM_ID is what startPayment sent as the quantity string. If it is missing or
                // not a number, the current typed quantity is used, e.g. "250" gives 250.
                val rechargeId = result.data?.getStringExtra("PARAM_ID")?.toLongOrNull() ?: rechargeAmount
                viewModel.setRechargeId(rechargeId)
                // Falls back to 0 when the result has no data.
                val paidAmount = result.data?.getLongExtra("PARAM_AMOUNT", 0L) ?: 0L
                viewModel.setPaidAmount(paidAmount)
                viewModel.submitRecharge(viewModel.paymentType)
            }
        }



    /**
     * Gson returns null for a null JSON string, so a tab extra that is missing leaves that tab
     * null.
     */
    private fun readIntentExtras() {
        intent?.let {
            viewModel.setTabOne(Gson().fromJson(it.getStringExtra("PARAM_TAB_ONE_DETAILS"), StudyMaterialTabModel::class.java))
            viewModel.setTabTwo(Gson().fromJson(it.getStringExtra("PARAM_TAB_TWO_DETAILS"), StudyMaterialTabModel::class.java))
            viewModel.setTabThree(Gson().fromJson(it.getStringExtra("PARAM_TAB_THREE_DETAILS"), StudyMaterialTabModel::class.java))
            val preselectedType = it.getStringExtra("PARAM_TYPE_PRE_SELECTED")
            // A non-empty preselected type overwrites the view model value. The payment type below
            // is set from whatever the view model holds either way.
            if (hasText(preselectedType)) {
                viewModel.setPreSelectedType(preselectedType.toString())
            }
            viewModel.setPaymentType(viewModel.preSelectedType)
        }
    }

    /**
     * The toolbar up arrow goes through the back dispatcher, so it follows the same path as a
     * system back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Registers the wallet streams. It is called only when the wallet is enabled, and before
     * fetchWalletBalance.
     */
    private fun observeWalletState() {

        // A successful balance load stores availableCredits and relabels the proceed button.
        // Errors only hide the loader and leave walletBalance unchanged.
        walletViewModel.getWalletBalanceLiveData().observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> {
                    showLoading()
                }

                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    resource.data?.let { res ->
                        binding.proceedButton.text = getString(R.string.proceed_to_payment)
                        walletBalance = res.availableCredits
                    }
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                }

                else -> {}
            }
        }

        // Each created order's pair (first converted to Long, then second) is passed to
        // PaymentRouter, and cartLauncher receives the payment result.
        walletViewModel.getOrderLiveData().observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> {
                    showLoading()
                }

                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    resource.data?.let { res ->
                        val intent = PaymentRouter.createIntent(this,  res.first.toLong(), res.second)
                        cartLauncher.launch(intent)
                    }
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                }

                else -> {}
            }
        }
        // Uses the full-screen progress layout instead of the loader. That layout also blocks back
        // presses until the status arrives.
        walletViewModel.getOrderStatusLiveData().observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> {
                    showProgress()
                }

                ResourceStatus.SUCCESS -> {
                    hideProgress()
                    // Pending shows the pending sheet. Success creates the wallet order for the
                    // recharge, with the total in paise, the quantity and the type code. Any other
                    // status, including null, counts as failure.
                    when (resource.data?.status) {
                        AppConstants.PaymentStatus.PENDING.value -> {
                            showPaymentStatus(AppConstants.PaymentStatus.PENDING.value)
                        }

                        AppConstants.PaymentStatus.SUCCESS.value -> {
                            walletViewModel.createWalletOrder(
                                (viewModel.totalPayable * 100),
                                rechargeAmount,
                                getPaymentTypeCode(viewModel.paymentType),
                                viewModel.planId,
                                viewModel.paymentId
                            )
                        }

                        else -> showPaymentStatus(AppConstants.PaymentStatus.FAILURE.value)
                    }

                }

                ResourceStatus.ERROR -> {
                    hideProgress()
                    showPaymentStatus(AppConstants.PaymentStatus.FAILURE.value)
                }

                else -> {}
            }
        }
        // Handles the wallet order for the recharge the same way as the recharge-result streams:
        // success toasts and finishes, error resets the payment id and reports.
        walletViewModel.smsOrderState.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> showLoading()
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    showToast(getString(R.string.sms_recharge_success))
                    finish()
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                    viewModel.setRazorpayPaymentId("")
                    onError(resource.error?.localizedMessage)
                }

                else -> {}
            }
        }

        // Mirrors the wallet view model's progress value onto the payment progress bar.
        walletViewModel.getProgressLiveData().observe(this) {
            binding.llProgress.progressBar.progress = it
        }
    }
    /**
     * A cancelled or failed payment shows the failure sheet. RESULT_OK with a PARAM_ID starts the
     * order-status check, and RESULT_OK without one shows a generic error.
     */
    private val cartLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            val data = it.data
            data?.getStringExtra("PARAM_ID")?.let { res ->
                walletViewModel.fetchOrderStatus(res)
            } ?: run {
                showError(R.string.error_occured)
            }
        } else{
            showPaymentStatus(AppConstants.PaymentStatus.FAILURE.value)
        }
    }

    // Order type code sent with a wallet order
    private fun getPaymentTypeCode(paymentType: String?): Int {
        // Maps the payment type to its numeric code: "sms" gives 1, "email" gives 3 and "live"
        // gives 5. Null or unknown types also give 1.
        return when (paymentType) {
            TYPE_SMS -> 1
            TYPE_EMAIL -> 3
            TYPE_LIVE -> 5
            else -> 1
        }
    }

    /**
     * Rebuilds the pricing form whenever a details stream succeeds. Listeners are replaced on each
     * call, so they always capture the latest details objects. Only one of the two details
     * arguments is expected to be non-null.
     */
    @SuppressLint("SetTextI18n")
    private fun showRechargeDetails(type: String?, smsDetailsData: SmsDetailsData?, liveStreamData: FetchLiveStreamData?) {
        // Clears the old input and view-model amounts before the new details are bound, so that
        // totals from the previous type do not carry over.
        resetInputs()

        binding.confirmText.setOnClickListener {
            // Clears the entered quantity and refreshes the summary
            binding.amountInput.setText("")
            binding.coinsUsedText.setText("")
            viewModel.setCoinsToUse(0)
            if (type == TYPE_LIVE) {
                updateLiveSummary(liveStreamData)
            } else {
                updateSmsSummary(smsDetailsData)
            }
        }

        // The quick-add buttons branch on viewModel.paymentType, not on the type parameter. Each
        // adds a multiple (one, two or five) of the minimum pack to the current quantity, e.g. a
        // quantity of 50 with minimumSMS 100 becomes 150, 250 or 550. Coins and the summary are
        // then recomputed.
        binding.quickAddOneButton.setOnClickListener {
            if (viewModel.paymentType == TYPE_LIVE) {
                val minLive = liveStreamData?.minimumLive ?: 0
                // rechargeAmount is read again after setText, so the coin calculation below uses
                // the new quantity.
                binding.amountInput.setText(("${rechargeAmount + minLive}"))
                updateLiveCoins(liveStreamData?.coinsAvailable, liveStreamData?.coinsPerLiveHour, rechargeAmount)
                updateLiveSummary(liveStreamData)
            } else {
                binding.amountInput.setText(("${rechargeAmount + (smsDetailsData?.minimumSMS ?: 0)}"))
                updateSmsCoins(smsDetailsData?.coinsAvailable, smsDetailsData?.coinsPerSms, rechargeAmount)
                updateSmsSummary(smsDetailsData)
            }
        }

        binding.quickAddTwoButton.setOnClickListener {
            if (viewModel.paymentType == TYPE_LIVE) {
                val minLive = liveStreamData?.minimumLive ?: 0
                binding.amountInput.setText(("${rechargeAmount + 2 * minLive}"))
                updateLiveCoins(liveStreamData?.coinsAvailable, liveStreamData?.coinsPerLiveHour, rechargeAmount)
                updateLiveSummary(liveStreamData)
            } else {
                binding.amountInput.setText(("${rechargeAmount + 2 * (smsDetailsData?.minimumSMS ?: 0)}"))
                updateSmsCoins(smsDetailsData?.coinsAvailable, smsDetailsData?.coinsPerSms, rechargeAmount)
                updateSmsSummary(smsDetailsData)
            }
        }

        binding.quickAddFiveButton.setOnClickListener {
            if (viewModel.paymentType == TYPE_LIVE) {
                val minLive = liveStreamData?.minimumLive ?: 0
                binding.amountInput.setText(("${rechargeAmount + 5 * minLive}"))
                updateLiveCoins(liveStreamData?.coinsAvailable, liveStreamData?.coinsPerLiveHour, rechargeAmount)
                updateLiveSummary(liveStreamData)
            } else {
                binding.amountInput.setText(("${rechargeAmount + 5 * (smsDetailsData?.minimumSMS ?: 0)}"))
                updateSmsCoins(smsDetailsData?.coinsAvailable, smsDetailsData?.coinsPerSms, rechargeAmount)
                updateSmsSummary(smsDetailsData)
            }
        }

        // Turning coins off also resets the redeemed coins and the discount to 0 before the
        // summary is recomputed for the current payment type.
        binding.coinsSwitch.setOnCheckedChangeListener { _, isChecked ->
            binding.coinsSection.visibility = visibilityOf(isChecked)
            updateCoinsTotal(isChecked)
            if (!isChecked) {
                viewModel.setCoinsRedeemed(0)
                viewModel.setDiscount(0)
            }
            if (viewModel.paymentType == TYPE_LIVE) updateLiveSummary(liveStreamData)
            else updateSmsSummary(smsDetailsData)
        }

        // SMS and email details also turn off the coin switch when no coins are available, and set
        // up the GST row and the recharge button label.
        smsDetailsData?.let {
            binding.coinsIcon.setImageUrl(it.iconUrl, R.drawable.ic_coins)
            binding.coinsAvailableText.text = it.coinsAvailable.toString()
            if ((it.coinsAvailable ?: 0L) <= 0L) {
                binding.coinsSwitch.isEnabled = false
            }
            binding.quickAddOneButton.text = String.format("+ %d", it.minimumSMS)
            binding.quickAddTwoButton.text = String.format("+ %d", it.minimumSMS * 2)
            binding.quickAddFiveButton.text = String.format("+ %d", it.minimumSMS * 5)
            binding.descriptionText.text = it.text
            binding.amountInput.setText(null)
            binding.proceedButton.text = getString(R.string.recharge)
            viewModel.setAvailableCoins(it.coinsAvailable)
            // The GST row is shown only for a tax above zero. A null tax counts as 0 and hides the
            // row.
            if((it.tax ?: 0f) > 0f) {
                findViewById<LinearLayout>(R.id.llGst).visibility = View.VISIBLE
                findViewById<TextView>(R.id.gstText).text = getString(R.string.gst_percent,it.tax)
            }else{
                findViewById<LinearLayout>(R.id.llGst).visibility = View.GONE
            }

            updateSmsSummary(it)
        }

        // For live details, a null tax leaves the GST layout as it was. Only a non-null tax
        // changes its visibility.
        liveStreamData?.let {
            binding.coinsIcon.setImageUrl(it.iconUrl, R.drawable.ic_coins)
            binding.coinsAvailableText.text = it.coinsAvailable.toString()
            binding.quickAddOneButton.text = String.format("+ %d", it.minimumLive)
            binding.quickAddTwoButton.text = String.format("+ %d", it.minimumLive?.let { minLive -> minLive * 2 } ?: 0L)
            binding.quickAddFiveButton.text = String.format("+ %d", it.minimumLive?.let { minLive -> minLive * 5 } ?: 0L)
            binding.descriptionText.text = it.text
            binding.amountInput.setText(null)
            viewModel.setAvailableCoins(it.coinsAvailable)
            it.tax?.let {
                binding.gstLayout.visibility = visibilityOf(it > 0)
                if(it > 0) {
                    findViewById<TextView>(R.id.gstText).text = getString(R.string.gst_percent,it)
                }
            }

            updateLiveSummary(it)
        }

        // The total label follows the requested type. Any other type keeps the current label.
        when (type) {
            TYPE_SMS -> binding.totalLabel.text = getString(R.string.total_sms)
            TYPE_LIVE -> binding.totalLabel.text = getString(R.string.total_duration_in_hrs)
            TYPE_EMAIL -> binding.totalLabel.text = getString(R.string.total_email)
        }
    }

    /**
     * Swaps the main content for the payment progress layout and back. Only the order-status
     * observer calls these two methods.
     */
    private fun hideProgress() {
        binding.llProgress.paymentProgressLayout.hide()
        binding.clMain.show()
    }

    private fun showProgress() {
        binding.llProgress.paymentProgressLayout.show()
        binding.clMain.hide()
    }

    /**
     * Zeroes the inputs, the summary texts and every amount the view model holds for a payment.
     */
    private fun resetInputs() {
        binding.amountInput.setText("")
        // If the switch was on, unchecking it here fires a change listener that an earlier
        // showRechargeDetails call attached.
        binding.coinsSwitch.isChecked = false
        binding.coinsUsedText.setText("")
        binding.amountText.text = "0"
        binding.subtotalText.text = "0"
        binding.totalText.text = "0"
        binding.taxText.text = "0"
        viewModel.setPaidAmount(0)
        viewModel.setCoinsRedeemed(0)
        viewModel.setDiscount(0)
        viewModel.setCoinsToUse(0)
        viewModel.setWalletCoins(0)
    }

    /**
     * Required coins are the quantity times the rate, truncated. The view model gets the smaller
     * of required and available, while the text shows the full requirement. For example, 100 × 1.5
     * gives 150 required; with 120 available, 120 is stored and 150 is displayed. Nothing changes
     * when the rate is null.
     */
    private fun updateLiveCoins(availableCoins: Long?, coinsPerHour: Float?, quantity: Long) {
        coinsPerHour?.let {
            val required = (quantity * it).toLong()
            val used = required.coerceAtMost(availableCoins ?: 0L)
            viewModel.setCoinsToUse(used)
            binding.coinsUsedText.text = required.toString()
        }
    }

    /**
     * Works the same way as updateLiveCoins, using the per-SMS coin rate.
     */
    private fun updateSmsCoins(availableCoins: Long?, coinsPerSms: Float?, quantity: Long) {
        coinsPerSms?.let {
            val required = (quantity * it).toLong()
            val used = required.coerceAtMost(availableCoins ?: 0L)
            viewModel.setCoinsToUse(used)
            binding.coinsUsedText.text = required.toString()
        }
    }

    /**
     * Price check: a quantity of 3 at perLiveCost 150 gives 450.00, and an 18% tax adds 81.00, so
     * the paid amount is 531 minus any coin discount.
     */
    private fun updateLiveSummary(data: FetchLiveStreamData?) {
        binding.amountText.text = rechargeAmount.toString()
        val totalCost = roundTwoDecimals(rechargeAmount.toFloat() * (data?.perLiveCost ?: -1f))
        val taxCost = roundTwoDecimals((totalCost * (data?.tax ?: -1f)) / 100)
        val subtotal = totalCost

        binding.subtotalText.text = CurrencyFormatter.instance().format(subtotal.toString())
        binding.taxText.text = CurrencyFormatter.instance().format(taxCost.toString())

        // With coins on, redeemed equals all available coins times the truncated ratio, and the
        // discount is that product divided by 100. For example, ratio 2 with 300 coins gives 600
        // redeemed and a discount of 6.
        if (binding.coinsSwitch.isChecked) {
            val coinToPaiseRatio = data?.coinsPerPaise?.toLong() ?: 0L
            viewModel.setCoinsRedeemed(viewModel.availableCoins?.let { (coinToPaiseRatio * it) })
            viewModel.setDiscount(viewModel.availableCoins?.let { ((coinToPaiseRatio * it)/100) })
            binding.coinsDiscountText.text = this.getString(R.string.coins_text, CurrencyFormatter.instance().format(viewModel.discount.toString()))
        } else {
            viewModel.setCoinsRedeemed(0)
        }

        // The total text and button label are read from totalPayable only after setPaidAmount has
        // been called.
        val finalAmount = totalCost + taxCost
        viewModel.setPaidAmount(roundTwoDecimals(finalAmount - (viewModel.discount ?: 0L)).toLong())
        binding.totalText.text = CurrencyFormatter.instance().format(viewModel.totalPayable.toString())
        binding.proceedButton.text = this.getString(
            R.string.recharge_for,
            CurrencyFormatter.instance().format(viewModel.totalPayable.toString(), 2)
        )
        if (rechargeAmount == 0L) {
            binding.confirmText.setTextColor(ContextCompat.getColor(this, R.color.colorSecondaryText))
        } else {
            binding.confirmText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

    /**
     * Example: 500 SMS at 20 paise each gives 100.0, and an 18% tax adds 18.0. With no coin
     * discount the paid amount is 118. Unlike the live path, a null tax here counts as 0 and the
     * subtotal is not rounded.
     */
    private fun updateSmsSummary(data: SmsDetailsData?) {
        binding.amountText.text = rechargeAmount.toString()
        // perSmsCost is in paise
        val rawCost  =  rechargeAmount * (data?.perSmsCost ?: -1f) / 100

        val taxCost = roundTwoDecimals(data?.tax?.let { (it * rawCost) / 100 } ?: 0f)
        val subtotal = rawCost

        binding.subtotalText.text = CurrencyFormatter.instance().format(subtotal.toString(), 0)
        binding.taxText.text = CurrencyFormatter.instance().format(taxCost.toString())

        if (binding.coinsSwitch.isChecked) {
            val coinToPaiseRatio = data?.coinsPerPaise?.toLong() ?: 0L
            viewModel.setCoinsRedeemed(viewModel.availableCoins?.let { (coinToPaiseRatio * it) })
            viewModel.setDiscount(viewModel.availableCoins?.let { ((coinToPaiseRatio * it)/100) })
            binding.coinsDiscountText.text = this.getString(R.string.coins_text, CurrencyFormatter.instance().format(viewModel.discount.toString()))
        } else {
            viewModel.setCoinsRedeemed(0)
        }

        // Subtracting the discount and converting with toLong drops any paise, e.g. 118.9 becomes
        // 118.
        val finalAmount = subtotal + taxCost
        viewModel.setPaidAmount((finalAmount - (viewModel.discount ?: 0L)).toLong())
        binding.totalText.text = CurrencyFormatter.instance().format(viewModel.totalPayable.toString())
        binding.proceedButton.text = this.getString(
            R.string.recharge_for,
            CurrencyFormatter.instance().format(viewModel.totalPayable.toString(), 2)
        )
        // The clear action is shown in the secondary colour while the quantity is 0 and in the
        // primary colour otherwise.
        if (rechargeAmount == 0L) {
            binding.confirmText.setTextColor(ContextCompat.getColor(this, R.color.colorSecondaryText))
        } else {
            binding.confirmText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

    /**
     * Changes the discount text only when coins are switched on. The summary methods called after
     * it overwrite that text again.
     */
    private fun updateCoinsTotal(isChecked: Boolean) {
        if (isChecked) {

            binding.coinsDiscountText.text = viewModel.paymentId.toString()
        }

    }

    /**
     * Formats with Locale.US so that the decimal separator is a dot, which toFloat can parse in
     * any device locale. For example, 12.3456 gives 12.35.
     */
    private fun roundTwoDecimals(value: Float): Float {
        return String.format(Locale.US, "%.2f", value).toFloat()
    }

    /**
     * The recharge id and the wallet coins are stored first. A zero amount skips the payment
     * screen and submits the recharge directly. Otherwise the online-pay activity is launched,
     * e.g. 118 is sent as 11800 paise.
     */
    private fun startPayment(amount: Long, quantity: Long?, paymentType: String?) {
        applyAmount(quantity)

        if (amount == 0L) {
            viewModel.submitRecharge(paymentType)
        } else {
            // CommonOnlinePayActivity takes the amount in paise
            val intent = Intent(this, CommonOnlinePayActivity::class.java)
                .putExtra("PARAM_AMOUNT", amount * 100)
                .putExtra("PARAM_ID", quantity.toString())
                .putExtra("PARAM_ID_LABEL", paymentType)

            onlinePayLauncher.launch(intent)
        }
    }

    /**
     * When coins are on, all available coins are applied; otherwise 0. This must run before any
     * order or submit, which read these values.
     */
    private fun applyAmount(quantity: Long?) {
        viewModel.setRechargeId(quantity)
        if (binding.coinsSwitch.isChecked) {
            viewModel.setWalletCoins(viewModel.availableCoins ?: 0L)
        } else viewModel.setWalletCoins(0)
    }

    /**
     * Offers wallet or gateway payment. A wallet balance below the total switches the primary
     * action to adding money for the shortfall; otherwise the whole total is paid from the wallet.
     */
    private fun showPaymentSheet() {
        val paymentSheet = BottomSheetDialog(this)
        val sheetBinding = BottomSheetPaymentMethodBinding.inflate(layoutInflater)
        paymentSheet.setContentView(sheetBinding.root)

        val closeButton = sheetBinding.closeButton
        val balanceText = sheetBinding.walletBalanceText
        val primaryButton = sheetBinding.primaryButton
        val gatewayButton = sheetBinding.gatewayPayButton
        val errorText = sheetBinding.tvInsufficientFunds

        closeButton.setOnClickListener { paymentSheet.dismiss() }
        balanceText.text = "${CurrencyFormatter.instance().format(walletBalance.toString())} available"
        val total = viewModel.totalPayable

        // Example: a balance of 50.0 against a total of 118 shows a shortfall of 68.0. The
        // add-money order is created with the balance and that shortfall.
        if (walletBalance < total) {
            errorText.show()
            val diff: Double = total.minus(walletBalance)
            errorText.text = getString(R.string.insufficient_balance) + CurrencyFormatter.instance().format(diff.toString())
            primaryButton.text = getString(R.string.add_money_and_pay)
            primaryButton.setOnClickListener {
                applyAmount(rechargeAmount)
                walletViewModel.createWalletOrder(walletBalance, viewModel.totalPayable.minus(walletBalance))
                paymentSheet.dismiss()
            }

        } else {
            // The total is converted to paise for the wallet order, e.g. 118 becomes 11800, and
            // sent with the quantity, the type code, the plan and the payment id.
            val amountInPaise = total * 100
            primaryButton.text = getString(R.string.pay_via_wallet)
            primaryButton.setOnClickListener {
                applyAmount(rechargeAmount)
                walletViewModel.createWalletOrder(amountInPaise, rechargeAmount, getPaymentTypeCode(viewModel.paymentType), viewModel.planId, viewModel.paymentId)
                paymentSheet.dismiss()
            }
        }

        // The gateway option runs the same online-pay path as the proceed button does without a
        // wallet.
        gatewayButton.setOnClickListener {
            startPayment(viewModel.totalPayable, rechargeAmount, viewModel.paymentType)
        }
        paymentSheet.show()
    }
    /**
     * Success reloads the wallet balance. Retry creates the add-money order again, with the
     * current balance and shortfall. Cancel does nothing.
     */
    private fun showPaymentStatus(status: String) {
        paymentStatusSheet?.dismiss()

        paymentStatusSheet = PaymentStatusBottomSheet(status, object : PaymentRouter.PaymentStatusListener {
            override fun onSuccess() {
                walletViewModel.fetchWalletBalance()
            }

            override fun onRetry() {
                walletViewModel.createWalletOrder(walletBalance, viewModel.totalPayable.minus(walletBalance))
            }

            override fun onCancel() {

            }

        })
        paymentStatusSheet?.show(supportFragmentManager, "PaymentStatusBottomSheet")
    }

    /**
     * The type keys that tab types, payment types and quick-add branches are compared against.
     * Intent tab JSON has to use these same strings.
     */
    companion object {
        private const val TYPE_SMS = "sms"
        private const val TYPE_EMAIL = "email"
        private const val TYPE_LIVE = "live"
    }
}
