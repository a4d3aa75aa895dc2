/*
 * Shows a paged list of wallet transactions, lets the user filter it from a bottom sheet, and
 * starts a receipt download for a row. Every load goes through fetchTransactions, which can empty
 * the adapter and then asks the view model for data. The LiveData observer passes each successful
 * page to the adapter and recomputes the empty state. A scroll listener asks for later pages, and
 * a filter change asks for the first page again. Both go through the same view model flag checks.
 */
package co.valmera.app.ui.tutor.wallet

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import databinding.ActivityTransactionsHistoryBinding
import extensions.goneIf
import extensions.visibleIf
import javax.inject.Inject
import wallet.TransactionViewModel
import wallet.TransactionsHistoryAdapter

class TransactionsHistoryActivity : BaseActivity() {

    /**
     * Called by the adapter with a row's receipt URL. A null or empty URL is handled in
     * downloadReceipt as a receipt not generated yet.
     */
    interface OnReceiptClickListener {
        fun onReceiptClick(url: String?)
    }

    /**
     * Callback from the filter sheet. The flag is ignored here, because both applying and removing
     * a filter reload the list.
     */
    interface OnFilterListener {
        fun onFilterChanged(isFilterApplied: Boolean)
    }

    /**
     * Replaced in setupViewModel by the instance from ViewModelProvider, so the activity uses the
     * view model scoped to itself.
     */
    @Inject
    lateinit var viewModel: TransactionViewModel

    lateinit var binding: ActivityTransactionsHistoryBinding
    /**
     * Null until setupRecyclerView runs, which is why every adapter access uses a safe call.
     */
    private var adapter: TransactionsHistoryAdapter? = null
    /**
     * Created on the first filter tap and kept, so later taps show the same sheet instance.
     */
    private var filterBottomSheet: TransactionFilterBottomSheet? = null


    /**
     * setupViewModel must come first, because the observer and scroll listener read the lateinit
     * viewModel. The observer is registered before the first fetch so its LOADING state is seen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransactionsHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViewModel()
        setupToolbar()
        observeViewModel()
        setupRecyclerView()
        fetchTransactions(true)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            // option_1 is the menu item that onCreateOptionsMenu turns into the filter action.
            R.id.option_1 -> {
                showFilterSheet()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_option, menu)

        val filterMenuItem = menu.findItem(R.id.option_1)
        filterMenuItem.icon = ContextCompat.getDrawable(this@TransactionsHistoryActivity, R.drawable.ic_filter_new_transparent)
        filterMenuItem.title = getString(R.string.filter)
        filterMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        return true
    }

    private fun setupRecyclerView() {
        adapter = TransactionsHistoryAdapter(ArrayList(), object : OnReceiptClickListener {
            override fun onReceiptClick(url: String?) {
                downloadReceipt(url = url)
            }
        })
        binding.rvTransactions.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@TransactionsHistoryActivity)
            adapter = this@TransactionsHistoryActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Load the next page once the list is scrolled to the bottom and has settled
                    if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Stops duplicate page requests while one is in flight, and stops requests
                        // once the view model reports no more data.
                        if (viewModel.isLoading().not() && viewModel.hasMoreData())
                            fetchTransactions(isClearList = false)
                    }
                }
            })
        }
    }

    /**
     * With storage permission, the URL goes to DownloadPaymentReceiptService and a toast is shown.
     * Without it, the permission is requested with request code 69 and nothing is downloaded on
     * this tap.
     */
    private fun downloadReceipt(url: String?) {
        if (TextUtils.isEmpty(url)) {
            showToast(R.string.receipt_not_generated_yet)
            return
        }

        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val data = Bundle()
            // The URL is nested in a Bundle under the intent extra "param_bundle", keyed
            // "param_download_url".
            data.putString("param_download_url", url)
            val intent = Intent(this, DownloadPaymentReceiptService::class.java)
            intent.putExtra("param_bundle", data)
            startService(intent)
            showToast(R.string.receipt_being_downloaded_check_notification)
        } else {
            askPermissions(
                69, *viewModel.getPermissionEnums(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }
    }

    private fun observeViewModel() {
        // After every SUCCESS the empty state is recomputed from the adapter, even when the result
        // has no data.
        viewModel.getTransactionsLiveData().observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    hideProgress()
                    resource.data?.let { transactions ->
                        adapter?.addTransactions(transactions)
                    }
                    adapter?.let {
                        showEmptyState(isEmpty = it.isListEmpty())
                    }
                }
                // An error only hides progress: no message is shown and rows already loaded stay.
                ResourceStatus.ERROR -> hideProgress()
                ResourceStatus.LOADING -> showProgress()
                else -> {}
            }
        }
    }

    /**
     * With isClearList true, the adapter is emptied before the request so the first page does not
     * follow stale rows. The same flag is passed on to the view model.
     */
    private fun fetchTransactions(isClearList: Boolean) {
        if (isClearList) adapter?.clearTransactions()
        viewModel.fetchTransactions(isClearList)
    }

    private fun setupViewModel() {
        activityComponent.inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[TransactionViewModel::class.java]
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.transaction_history)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Exactly one of the empty layout and the list is visible at a time.
     */
    private fun showEmptyState(isEmpty: Boolean) {
        binding.layoutEmpty.root.visibility = visibleIf(isEmpty)
        binding.rvTransactions.visibility = goneIf(isEmpty)
    }

    private fun showFilterSheet() {
        if (filterBottomSheet == null) {
            filterBottomSheet = TransactionFilterBottomSheet(object : OnFilterListener {
                override fun onFilterChanged(isFilterApplied: Boolean) {
                    // Applied or removed, a changed filter resets the list and fetches its first page.
                    fetchTransactions(isClearList = true)
                }
            })
        }
        filterBottomSheet?.show(supportFragmentManager, "TRANSACTION_FILTER")
    }


}
