package co.valmera.app.ui.common.utils

import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import co.valmera.app.R
import gateway.PaymentGateway

/**
 * The payment screen. Takes PARAM_AMOUNT (paise), PARAM_ID and PARAM_ID_LABEL, pays through the
 * payment gateway and, when paid, returns RESULT_OK with PARAM_RAZORPAY_ID, PARAM_ID and
 * PARAM_AMOUNT; otherwise RESULT_CANCELED.
 */
class CommonOnlinePayActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        val amount = intent.getLongExtra("PARAM_AMOUNT", 0L)
        val id = intent.getStringExtra("PARAM_ID")
        PaymentGateway.checkout(getString(R.string.base_url), id, intent.getStringExtra("PARAM_ID_LABEL"), amount) { paymentId ->
            runOnUiThread {
                if (paymentId != null) {
                    setResult(RESULT_OK, Intent().putExtra("PARAM_RAZORPAY_ID", paymentId).putExtra("PARAM_ID", id)
                        .putExtra("PARAM_AMOUNT", amount))
                }
                finish()
            }
        }
    }
}
