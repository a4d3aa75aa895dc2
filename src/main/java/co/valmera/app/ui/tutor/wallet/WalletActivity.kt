/*
 * Shows the wallet balance and runs a top-up payment for an amount typed or built from quick-add
 * buttons. A successful balance load binds the balance, stores it in availableCredits and wires
 * the input handlers. Add Money sends that balance and the entered amount to createWalletOrder.
 * The order result, a Long with a DataCart, becomes a PaymentRouter intent launched through
 * resultLauncher. A returned PARAM_ID is checked with fetchOrderStatus, and the outcome appears in
 * PaymentStatusBottomSheet, whose callbacks can retry, show a warning or reload the balance.
 */
package co.valmera.app.ui.tutor.wallet

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.wallet.WalletBalanceModel
import co.valmera.app.data.model.wallet.WalletOrderStatus
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.CurrencyFormatter
import databinding.ActivityWalletBinding
import extensions.gone
import extensions.visible
import java.util.Locale
import javax.inject.Inject
import payment.PaymentRouter
import resource.Resource
import wallet.WalletViewModel

class WalletActivity : BaseActivity() {

    @Inject
    lateinit var viewModel: WalletViewModel
    lateinit var binding: ActivityWalletBinding
    /**
     * Stays 0.0 until the first successful balance load, then follows each reload. It is sent with
     * every order and retry.
     */
    var availableCredits: Double = 0.0
    /**
     * At most one status sheet is kept; showPaymentStatus dismisses the previous one before
     * creating the next.
     */
    private var paymentStatusSheet: PaymentStatusBottomSheet? = null

    /**
     * Registered in a property initializer so registration happens while the activity is being
     * created, as the Activity Result API requires. RESULT_OK with a PARAM_ID queries the order
     * status, and RESULT_OK without one shows an error toast. Any other result code shows the
     * FAILURE sheet at once, without a status query.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.getStringExtra("PARAM_ID")?.let { orderId ->
                    viewModel.fetchOrderStatus(orderId)
                } ?: showToast(R.string.error_occured)
            } else {
                showPaymentStatus(AppConstants.TransactionStatus.FAILURE.value)
            }
        }

    /**
     * The view model is set before observing, and the observers are in place before
     * fetchWalletBalance, so its LOADING and SUCCESS states reach the UI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViewModel()
        observeViewModel()
        setupToolbar()
        viewModel.fetchWalletBalance()
    }

    /**
     * Example: typing "12.345" triggers setText("12.34"). That setText runs afterTextChanged
     * again, which finds two decimals and leaves the text alone.
     */
    private fun setupAmountWatcher() {
        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let { value ->
                    // Keep at most two digits after the decimal point
                    if (value.contains(".") && value.substringAfter(".").length > 2) {
                        // indexOf(".") + 3 keeps the point and two digits: for "12.345", indexOf
                        // is 2 and substring(0, 5) gives "12.34".
                        binding.etAmount.setText(value.substring(0, value.indexOf(".") + 3))
                    }
                    // Runs on every change, including the rewrite above, so the cursor always ends
                    // up after the last character.
                    binding.etAmount.setSelection(binding.etAmount.text.length)
                }
            }
        })
    }

    /**
     * Runs after each successful balance load, including the reload that onSuccess triggers after
     * a payment.
     */
    private fun bindWalletBalance(data: WalletBalanceModel) {
        setupAmountWatcher()

        binding.tvTransactionHistory.setOnClickListener(::onTransactionHistoryClick)

        // The Double is passed to CurrencyFormatter as its default string form.
        binding.tvWalletBalance.text = CurrencyFormatter.instance().format(
            data.availableCredits.toString()
        )
        availableCredits = data.availableCredits

        binding.btnAddMoney.setOnClickListener(::onAddCreditsClick)
        binding.tvClearAmount.setOnClickListener(::onClearAmountClick)
        binding.tvAmount1000.setOnClickListener(::onAmount1000Click)
        binding.tvAmount5000.setOnClickListener(::onAmount5000Click)
        binding.tvAmount10000.setOnClickListener(::onAmount10000Click)
    }

    private fun onClearAmountClick(view: View) {
        binding.etAmount.setText("")
    }

    private fun onAmount1000Click(view: View) {
        addAmount(1000)
    }

    private fun onAmount5000Click(view: View) {
        addAmount(5000)
    }

    private fun onAmount10000Click(view: View) {
        addAmount(10000)
    }

    /**
     * A blank field reaches the view model as 0.0, and this activity does no range check before
     * calling it.
     */
    private fun onAddCreditsClick(view: View) {
        viewModel.createWalletOrder(availableCredits, getEnteredAmount())
    }

    private fun onTransactionHistoryClick(view: View) {
        startActivity(Intent(this, TransactionsHistoryActivity::class.java))
    }

    private fun observeViewModel() {
        viewModel.getWalletBalanceLiveData().observe(this) { result ->
            observeWalletBalance(result)
        }
        viewModel.getOrderLiveData().observe(this) { result ->
            observePaymentOrder(result)
        }
        viewModel.getOrderStatusLiveData().observe(this) { result ->
            observePaymentStatus(result)
        }
        viewModel.getProgressLiveData().observe(this) { result ->
            observeProgressValue(result)
        }
    }

    private fun setupViewModel() {
        activityComponent.inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[WalletViewModel::class.java]
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.wallet)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun observeWalletBalance(result: Resource<WalletBalanceModel>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                hideProgress()
                result.data?.let { bindWalletBalance(it) }
            }
            ResourceStatus.ERROR -> hideProgress()
            ResourceStatus.LOADING -> showProgress()
            else -> {}
        }
    }

    /**
     * The Long and the DataCart go to PaymentRouter in pair order. The payment screen's result
     * returns through resultLauncher.
     */
    private fun observePaymentOrder(result: Resource<Pair<Long, DataCart>>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                hideProgress()
                result.data?.let { pair ->
                    val intent = PaymentRouter.createIntent(
                        this@WalletActivity,
                        pair.first,
                        pair.second
                    )
                    resultLauncher.launch(intent)
                }
            }
            ResourceStatus.ERROR -> hideProgress()
            ResourceStatus.LOADING -> showProgress()
            else -> {}
        }
    }

    /**
     * Uses the full-screen payment progress layout, not the general progress indicator. A SUCCESS
     * with a null status hides that layout and shows no sheet. ERROR shows the FAILURE sheet.
     */
    private fun observePaymentStatus(result: Resource<WalletOrderStatus>) {
        when (result.status) {
            ResourceStatus.SUCCESS -> {
                hideLoading()
                result.data?.status?.let { status ->
                    showPaymentStatus(status)
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                showPaymentStatus(AppConstants.TransactionStatus.FAILURE.value)
            }
            ResourceStatus.LOADING -> {
                showLoading()
            }
            else -> {}
        }
    }

    /**
     * Retry reorders with the current balance and whatever the field holds now, not the amount
     * first submitted.
     */
    private fun showPaymentStatus(status: String) {
        paymentStatusSheet?.dismiss()
        paymentStatusSheet = PaymentStatusBottomSheet(status, object : PaymentRouter.PaymentStatusListener {
            override fun onRetry() {
                viewModel.createWalletOrder(availableCredits, getEnteredAmount())
            }

            override fun onWarning() {
                binding.llWarning.visible()
            }

            override fun onSuccess() {
                viewModel.fetchWalletBalance()
            }
        })
        paymentStatusSheet?.show(supportFragmentManager, "PaymentStatusBottomSheet")
    }

    /**
     * The view model's progress value drives the bar inside the payment progress layout that
     * showLoading reveals.
     */
    private fun observeProgressValue(progress: Int) {
        binding.llProgress.progressBar.progress = progress
    }

    /**
     * The main content is hidden while this is shown, and onBackPressed is blocked then.
     */
    private fun showLoading() {
        binding.llProgress.paymentProgressLayout.visible()
        binding.llMain.gone()
    }

    private fun hideLoading() {
        binding.llProgress.paymentProgressLayout.gone()
        binding.llMain.visible()
    }

    // Back is ignored while the payment progress layout is shown
    override fun onBackPressed() {
        if (binding.llProgress.paymentProgressLayout.visibility != View.VISIBLE) super.onBackPressed()
    }

    /**
     * Example: "250.5" plus 1000 gives 1250.5, shown as "1250.50". A blank field plus 5000 gives
     * 5000.0, shown as "5000".
     */
    private fun addAmount(amount: Int) {
        val currentAmount = getEnteredAmount()
        val newAmount = currentAmount + amount
        binding.etAmount.setText(formatAmount(newAmount))
    }

    // Whole amounts are shown without decimals, others with two
    private fun formatAmount(amount: Double): String {
        return when {
            // For example, 6000.0 % 1.0 is 0.0, so the field shows "6000" rather than "6000.0".
            amount % 1.0 == 0.0 -> amount.toInt().toString()
            // Always with a decimal point, which the amount field is parsed with.
            else -> String.format(Locale.US, "%.2f", amount)
        }
    }

    /**
     * Read fresh on each call, so quick-add, order creation and retry all use the field's current
     * text.
     */
    private fun getEnteredAmount(): Double {
        // A blank field, or one with no number such as ".", counts as zero.
        return binding.etAmount.text.trim().toString().toDoubleOrNull() ?: 0.0
    }
}
