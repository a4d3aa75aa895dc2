package payment

import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import kotlin.math.roundToLong

/** Opens the payment screen for an order, and hears back from the payment status sheet. */
object PaymentRouter {
    interface PaymentStatusListener {
        fun onSuccess()
        fun onRetry()
        fun onWarning() {}
        fun onCancel() {}
    }

    fun createIntent(context: Context, orderId: Long, cart: DataCart): Intent =
        Intent(context, CommonOnlinePayActivity::class.java)
            .putExtra("PARAM_AMOUNT", (cart.amount * 100).roundToLong())
            .putExtra("PARAM_ID", orderId.toString())
            .putExtra("PARAM_ID_LABEL", cart.label)
}
