package wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.transactions.Transaction
import co.valmera.app.ui.base.ResourceStatus
import javax.inject.Inject
import resource.Resource
import resource.into

/** The wallet's transactions, a page at a time, of the type the filter sheet chose. */
class TransactionViewModel @Inject constructor(private val dataManager: DataManager) : ViewModel() {
    private val transactions = MutableLiveData<Resource<List<Transaction>>>()
    private var page = 0
    private var hasMore = true

    /** all, credit or debit: the server filters by it. */
    var filterType = "all"

    fun getTransactionsLiveData(): LiveData<Resource<List<Transaction>>> = transactions

    fun isLoading() = transactions.value?.status == ResourceStatus.LOADING

    fun hasMoreData() = hasMore

    fun getPermissionEnums(vararg permissions: String) = arrayOf(*permissions)

    /** The next page, or the first one when [isClearList]. */
    fun fetchTransactions(isClearList: Boolean) {
        if (isClearList) page = 0
        dataManager.api.transactions(page + 1, filterType).into(transactions) {
            page++
            hasMore = it.hasMore
            it.transactions
        }
    }
}
