/*
 * Presents one payment outcome in a bottom sheet and sends the user's response back to the
 * caller's listener. The title, message and button text are chosen from the status string.
 */
package co.valmera.app.ui.tutor.wallet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.utils.AppConstants
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import payment.PaymentRouter

/**
 * Shows a payment's status. Its button calls the listener: SUCCESS onSuccess, PENDING onWarning,
 * anything else (FAILURE) onRetry; cancelling the sheet calls onCancel.
 */
class PaymentStatusBottomSheet(private val status: String, private val listener: PaymentRouter.PaymentStatusListener) :
    BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottomsheet_payment_status, container, false)
        // Any status other than the SUCCESS or PENDING values, including an unexpected one such as
        // "x", takes the failure texts and the retry label.
        val (title, message, action) = when (status) {
            AppConstants.TransactionStatus.SUCCESS.value -> Triple(R.string.payment_successful, R.string.payment_successful_message, R.string.done)
            AppConstants.TransactionStatus.PENDING.value -> Triple(R.string.payment_pending, R.string.payment_pending_message, R.string.ok)
            else -> Triple(R.string.payment_failed, R.string.payment_failed_message, R.string.retry)
        }
        view.findViewById<TextView>(R.id.tvStatusTitle).setText(title)
        view.findViewById<TextView>(R.id.tvStatusMessage).setText(message)
        view.findViewById<Button>(R.id.btnStatusAction).apply {
            setText(action)
            setOnClickListener {
                // Dismissed before the callback runs. dismiss does not trigger onCancel, so a
                // button press reaches only its own callback.
                dismiss()
                when (status) {
                    AppConstants.TransactionStatus.SUCCESS.value -> listener.onSuccess()
                    AppConstants.TransactionStatus.PENDING.value -> listener.onWarning()
                    else -> listener.onRetry()
                }
            }
        }
        return view
    }

    /**
     * Runs only when the user cancels the sheet, by back or by tapping outside, and not on the
     * button's dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener.onCancel()
    }
}
