/*
 * Declares the server endpoints as Retrofit calls, and DataManager builds the implementation, adds
 * the bearer header and decodes JSON with Gson. Each method returns an unstarted Call that the
 * caller must enqueue or execute. @JvmSuppressWildcards keeps the Map body types free of
 * wildcards, which Retrofit refuses in parameter types.
 */
package co.valmera.app.data

import auth.AuthData
import co.valmera.app.data.model.credit.HeaderModel
import co.valmera.app.data.model.liveClasses.FetchLiveStreamModel
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.data.model.orgsettings.OrgSettingsResponse
import co.valmera.app.data.model.sms.SmsDetailsModel
import co.valmera.app.data.model.transactions.TransactionPage
import co.valmera.app.data.model.wallet.WalletBalanceModel
import co.valmera.app.data.model.wallet.WalletOrder
import co.valmera.app.data.model.wallet.WalletOrderStatus
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's server API. */
@JvmSuppressWildcards
interface ApiService {
    @GET("orgs/{orgId}/settings")
    fun orgSettings(@Path("orgId") orgId: String): Call<OrgSettingsResponse>

    /** action is generate or resend. */
    @POST("otp/{action}")
    fun requestOtp(@Path("action") action: String, @Body body: Map<String, Any?>): Call<GenerateOtpResponse>

    /**
     * LoginBottomSheetActivity sends the keys contact, otp, otpType and sessionId. The token in
     * the returned AuthData is what DataManager's interceptor sends on later requests.
     */
    @POST("otp/verify")
    fun verifyOtp(@Body body: Map<String, Any?>): Call<AuthData>

    @GET("wallet/balance")
    fun walletBalance(): Call<WalletBalanceModel>

    @POST("wallet/orders")
    fun createWalletOrder(@Body body: Map<String, Any?>): Call<WalletOrder>

    @GET("wallet/orders/{orderId}")
    fun walletOrderStatus(@Path("orderId") orderId: String): Call<WalletOrderStatus>

    /**
     * page and type go in the query string, for example page=2&type=credit.
     */
    @GET("wallet/transactions")
    fun transactions(@Query("page") page: Int, @Query("type") type: String): Call<TransactionPage>

    /** A recharge paid from the wallet. */
    @POST("wallet/pay")
    fun payFromWallet(@Body body: Map<String, Any?>): Call<Any>

    @GET("credits/header")
    fun creditsHeader(): Call<HeaderModel>

    /** type is sms or email. */
    @GET("credits/{type}/details")
    fun smsDetails(@Path("type") type: String): Call<SmsDetailsModel>

    @GET("credits/live/details")
    fun liveDetails(): Call<FetchLiveStreamModel>

    /**
     * The response body is typed Any, so Gson yields its generic maps and lists; only success or
     * failure is modelled.
     */
    @POST("credits/{type}/recharge")
    fun recharge(@Path("type") type: String, @Body body: Map<String, Any?>): Call<Any>
}
