/*
 * Lets the user pick all, credit or debit and writes the choice to the TransactionViewModel scoped
 * to the activity.
 */
package co.valmera.app.ui.tutor.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import wallet.TransactionViewModel

/** Chooses the transaction type to list; applying it sets the list's filter and tells the listener. */
class TransactionFilterBottomSheet(private val listener: TransactionsHistoryActivity.OnFilterListener) :
    BottomSheetDialogFragment() {
    /**
     * Each radio id maps to the type string stored in filterType; getValue throws for any id not
     * listed here.
     */
    private val types = mapOf(R.id.rbAll to "all", R.id.rbCredit to "credit", R.id.rbDebit to "debit")
    /**
     * Kept on the instance, so reopening the same sheet restores the last applied choice.
     */
    private var checkedId = R.id.rbAll

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottomsheet_transaction_filter, container, false)
        val group = view.findViewById<RadioGroup>(R.id.rgTransactionType)
        group.check(checkedId)
        view.findViewById<View>(R.id.btnApplyFilter).setOnClickListener {
            checkedId = group.checkedRadioButtonId
            val activity = requireActivity() as BaseActivity
            // Scoped to the activity, so the activity's provider returns this same view model
            // carrying the new filter.
            ViewModelProvider(activity, activity.viewModelFactory)[TransactionViewModel::class.java].filterType = types.getValue(checkedId)
            dismiss()
            listener.onFilterChanged(true)
        }
        return view
    }
}
