/*
 * Shows wallet transactions one row each, with title, date, a signed and formatted amount, and a
 * receipt link. The adapter keeps the list it was given and changes it in place. addTransactions
 * appends a page and notifies only the inserted range, while clearTransactions empties the list
 * and redraws every row. A receipt tap hands that transaction's receipt URL to the listener.
 */
package wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.transactions.Transaction
import co.valmera.app.ui.tutor.wallet.TransactionsHistoryActivity
import co.valmera.app.utils.CurrencyFormatter

/** A row per wallet transaction, with its receipt action. */
class TransactionsHistoryAdapter(
    private val transactions: ArrayList<Transaction>,
    private val listener: TransactionsHistoryActivity.OnReceiptClickListener,
) : RecyclerView.Adapter<TransactionsHistoryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTransactionTitle)
        val date: TextView = view.findViewById(R.id.tvTransactionDate)
        val amount: TextView = view.findViewById(R.id.tvTransactionAmount)
        val receipt: TextView = view.findViewById(R.id.tvReceipt)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_transaction, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val transaction = transactions[position]
        holder.title.text = transaction.title
        holder.date.text = transaction.date
        val amount = CurrencyFormatter.instance().format(transaction.amount.toString())
        // Only the type "debit" gets a minus sign; every other type, including an unknown one,
        // shows with a plus.
        holder.amount.text = if (transaction.type == "debit") "- $amount" else "+ $amount"
        // The lambda captures this row's transaction, so a recycled holder gets a new listener on
        // each bind and never reports an old row.
        holder.receipt.setOnClickListener { listener.onReceiptClick(transaction.receiptUrl) }
    }

    override fun getItemCount() = transactions.size

    fun addTransactions(list: List<Transaction>) {
        // start is the size before appending, so adding 3 items to a list of 10 notifies positions
        // 10 to 12.
        val start = transactions.size
        transactions.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearTransactions() {
        transactions.clear()
        notifyDataSetChanged()
    }

    fun isListEmpty() = transactions.isEmpty()
}
