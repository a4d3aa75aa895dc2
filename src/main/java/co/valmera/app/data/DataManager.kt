package co.valmera.app.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import auth.AuthData
import co.valmera.app.R
import co.valmera.app.data.model.orgsettings.OrgSettingsResponse
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's data: the server API (base URL and org id are settings in res/values/settings.xml),
 * the org settings, and the signed-in user's auth data, sent as a bearer token.
 */
@Singleton
class DataManager @Inject constructor(context: Context) {
    var orgId: String = context.getString(R.string.org_id)
    var orgSettings: OrgSettingsResponse? = null
    var authData: AuthData? = null
    /** True in the login opened as the alternate option, which offers no further alternate. */
    var alternateFlow = false
    private var mobile: String? = null
    private var email: String? = null

    val api: ApiService = Retrofit.Builder()
        .baseUrl(context.getString(R.string.base_url))
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val token = authData?.token
            val request = chain.request().newBuilder()
            if (token != null) request.header("Authorization", "Bearer $token")
            chain.proceed(request.build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)

    fun setMobile(mobile: String) {
        this.mobile = mobile
    }

    fun setEmail(email: String) {
        this.email = email
    }

    /** Loads the org settings, then runs [done] on the main thread, loaded or not. */
    fun loadOrgSettings(done: () -> Unit) {
        api.orgSettings(orgId).enqueue(object : Callback<OrgSettingsResponse> {
            override fun onResponse(call: Call<OrgSettingsResponse>, response: Response<OrgSettingsResponse>) {
                response.body()?.let { orgSettings = it }
                Handler(Looper.getMainLooper()).post(done)
            }

            override fun onFailure(call: Call<OrgSettingsResponse>, t: Throwable) {
                Handler(Looper.getMainLooper()).post(done)
            }
        })
    }
}
