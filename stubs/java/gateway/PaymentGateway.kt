package gateway

import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * Stand-in for the payment gateway (billing is not rebuilt): it answers unpaid. Only a test's own
 * call sets [pays]; then it pays and, unless [reportsCapture] is off, reports the capture to the
 * server's webhook as the real gateway does, before it answers.
 */
object PaymentGateway {
    var pays = false
    var reportsCapture = true

    /** Answers on another thread with the payment id, or null when unpaid. */
    fun checkout(serverUrl: String, id: String?, label: String?, amountPaise: Long, done: (String?) -> Unit) {
        thread {
            if (!pays) return@thread done(null)
            val paymentId = "pay_" + UUID.randomUUID()
            if (reportsCapture) {
                val connection = URL(serverUrl + "gateway/webhook").openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.outputStream.use {
                    it.write(JSONObject().put("paymentId", paymentId).put("id", id).put("label", label)
                        .put("amount", amountPaise / 100.0).toString().toByteArray())
                }
                connection.inputStream.close()
            }
            done(paymentId)
        }
    }
}
