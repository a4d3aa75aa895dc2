/*
 * Sends OTP generate and resend requests with the app signature set earlier. Each sets LOADING and
 * then posts the result to one live data, which the screen observes read-only.
 */
package login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.DataManager
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import resource.Resource
import resource.into

/** Requests OTPs from the server; generate and resend both report to the OTP live data. */
class OtpViewModel(val dataManager: DataManager) : ViewModel() {
    private val otpLiveData = MutableLiveData<Resource<GenerateOtpResponse>>()
    /**
     * Sent with every request, and null until setAppSignature is called.
     */
    private var appSignature: String? = null

    fun getOtpLiveData(): LiveData<Resource<GenerateOtpResponse>> = otpLiveData

    fun setAppSignature(signature: String?) {
        appSignature = signature
    }

    fun isAlternateFlow() = dataManager.alternateFlow

    /**
     * A first request is always sent with resendCount 0; resend passes the caller's count and
     * allows a null event type.
     */
    fun generateOtp(contact: String, orgId: String, otpType: Int, viaCall: Boolean, eventType: String, countryCode: String) =
        requestOtp("generate", contact, orgId, otpType, viaCall, eventType, 0, countryCode)

    fun resendOtp(contact: String, orgId: String, otpType: Int, viaCall: Boolean, eventType: String?, resendCount: Int, countryCode: String) =
        requestOtp("resend", contact, orgId, otpType, viaCall, eventType, resendCount, countryCode)

    private fun requestOtp(action: String, contact: String, orgId: String, otpType: Int, viaCall: Boolean,
        eventType: String?, resendCount: Int, countryCode: String) {
        // Both actions share one live data, so a resend's result replaces the generate result the
        // screen last saw.
        dataManager.api.requestOtp(action, mapOf("contact" to contact, "orgId" to orgId, "otpType" to otpType,
            "viaCall" to viaCall, "eventType" to eventType, "resendCount" to resendCount,
            "countryCode" to countryCode, "appSignature" to appSignature)).into(otpLiveData)
    }
}
