package co.valmera.app.data.model.orgsettings

import co.valmera.app.utils.AppConstants
import com.google.gson.annotations.SerializedName

class OrgSettingsResponse(private val data: OrgSettings?) {
    fun getData() = data
}

/**
 * The organization's settings. The OTP screen assigns fields of its own with these names inside an
 * apply block on this class, so the OTP values are private fields read through functions.
 */
class OrgSettings(
    private val countryISO: String?,
    private val retryOtpCount: Int,
    private val otpDescriptionForMobile: String?,
    private val otpDescriptionForEmail: String?,
    @SerializedName("otpHeading") private val heading: String?,
    private val toShowAlternateOption: Boolean?,
    val isWalletEnabled: Int?,
    private val rechargeRedirect: Int,
    val helpAndSupport: HelpAndSupport?,
) {
    class HelpAndSupport(val deeplink: String?)

    fun getCountryISO() = countryISO
    fun getRetryOtpCount() = retryOtpCount
    fun getOtpDescriptionForMobile() = otpDescriptionForMobile
    fun getOtpDescriptionForEmail() = otpDescriptionForEmail
    fun getOtpHeading() = heading
    fun getToShowAlternateOption() = toShowAlternateOption
    fun shouldRedirectRecharge() = rechargeRedirect == AppConstants.YesNo.YES.value
}
