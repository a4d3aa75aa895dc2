package co.valmera.app.data.model.transactions

/** A wallet transaction: type is credit or debit. */
data class Transaction(val id: Long, val type: String?, val amount: Double, val title: String?, val date: String?, val receiptUrl: String?)

data class TransactionPage(val transactions: List<Transaction>?, val hasMore: Boolean)
