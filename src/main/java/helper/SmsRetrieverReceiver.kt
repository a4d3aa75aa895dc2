package helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Takes the 4-digit code out of a message that the SMS Retriever delivers and hands it to the OTP
 * screen as the local broadcast INTENT_FILTER_SMS, without PARAM_SMS when there is no code.
 */
class SmsRetrieverReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        @Suppress("DEPRECATION")
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
        val message = if (status?.statusCode == CommonStatusCodes.SUCCESS) intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) else null
        val otp = message?.let { Regex("\\b\\d{4}\\b").find(it)?.value }
        val result = Intent("INTENT_FILTER_SMS")
        if (otp != null) result.putExtra("PARAM_SMS", otp)
        LocalBroadcastManager.getInstance(context).sendBroadcast(result)
    }
}
