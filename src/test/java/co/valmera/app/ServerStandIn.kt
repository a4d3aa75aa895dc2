package co.valmera.app

import android.app.Activity
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import auth.AuthData
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Test helpers against the server stand-in (stubs/server.js), at the app's base URL setting. */
object ServerStandIn {
    val baseUrl: String get() = RuntimeEnvironment.getApplication().getString(R.string.base_url)

    fun request(method: String, path: String, body: JSONObject? = null, token: String? = null): String {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        body?.let {
            connection.doOutput = true
            connection.outputStream.use { out -> out.write(it.toString().toByteArray()) }
        }
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).reader().readText()
    }

    /** The OTP messages the server would have sent to [contact], oldest first. */
    fun messages(contact: String): List<String> {
        val outbox = JSONArray(request("GET", "outbox"))
        return (0 until outbox.length()).map { outbox.getJSONObject(it) }.filter { it.getString("to") == contact }.map { it.getString("text") }
    }

    fun lastMessage(contact: String) = messages(contact).last()

    fun lastOtp(contact: String) = Regex("\\d{4}").find(lastMessage(contact))!!.value
}

/** Runs the main looper until [condition] holds: the app's server answers arrive on other threads. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

fun idleFor(seconds: Long, millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).plusMillis(millis))

/** Signs [contact] in through the server's OTP endpoints and gives the app its auth data. */
fun signIn(contact: String): String {
    val otp = JSONObject().put("contact", contact)
    val session = JSONObject(ServerStandIn.request("POST", "otp/generate", otp)).getLong("sessionId")
    val auth = JSONObject(ServerStandIn.request("POST", "otp/verify", otp.put("sessionId", session).put("otp", ServerStandIn.lastOtp(contact))))
    val permissions = auth.getJSONArray("permissions").let { list -> (0 until list.length()).map { list.getString(it) } }
    (RuntimeEnvironment.getApplication() as ValmeraApp).component.dataManager().authData =
        AuthData(auth.getString("token"), auth.getLong("userId"), permissions)
    return auth.getString("token")
}

/** A top-up of [amount] captured by the gateway, as its webhook reports it. */
fun topUp(token: String, amount: Double) {
    val order = JSONObject(ServerStandIn.request("POST", "wallet/orders", JSONObject().put("amount", amount), token))
    ServerStandIn.request("POST", "gateway/webhook", JSONObject().put("paymentId", "pay_${order.getLong("orderId")}")
        .put("id", order.getLong("orderId").toString()).put("label", "wallet").put("amount", amount))
}

/** Runs the payment screen that [from] started, through the gateway stand-in, and hands back its result. */
fun payThroughGateway(from: Activity) {
    val request = shadowOf(from).nextStartedActivityForResult
    val pay = Robolectric.buildActivity(CommonOnlinePayActivity::class.java, request.intent).setup().get()
    waitUntil { pay.isFinishing }
    shadowOf(from).receiveResult(request.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
}

/** The action button of the payment status sheet that [activity] shows, once it is shown. */
fun statusSheetAction(activity: FragmentActivity): Button {
    waitUntil { activity.supportFragmentManager.findFragmentByTag("PaymentStatusBottomSheet")?.view != null }
    return activity.supportFragmentManager.findFragmentByTag("PaymentStatusBottomSheet")!!.requireView().findViewById(R.id.btnStatusAction)
}
