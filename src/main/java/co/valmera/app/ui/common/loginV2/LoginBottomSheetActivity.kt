package co.valmera.app.ui.common.loginV2

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.MutableLiveData
import auth.AuthData
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.utils.AppConstants
import com.truecaller.android.sdk.TrueProfile
import resource.Resource
import resource.into

/**
 * Hosts OtpFragment once the org settings are loaded, below a contact field whose Send OTP applies
 * the typed contact. Extras: param_contact (a mobile number or an email, also the field's first
 * text), and optionally param_session_token, PARAM_COUNTRY_EXT and param_manual_otp. A verified
 * OTP keeps the returned auth data and finishes with RESULT_OK.
 */
class LoginBottomSheetActivity : BaseActivity(), OtpFragment.OtpCallbacks, OtpFragment.OtpSubmitListener {
    private val verifyState = MutableLiveData<Resource<AuthData>>()
    private var otpFragment: OtpFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_bottom_sheet)
        val etContact = findViewById<EditText>(R.id.etContact)
        etContact.setText(intent.getStringExtra("param_contact"))
        findViewById<View>(R.id.btnSendOtp).setOnClickListener { applyContact(etContact.text.toString().trim()) }
        val dataManager = activityComponent.dataManager()
        dataManager.alternateFlow = intent.getStringExtra("param_prefilled_cred") == "1"
        verifyState.observe(this) { resource ->
            when (resource.status) {
                ResourceStatus.SUCCESS -> {
                    dataManager.authData = resource.data
                    setResult(RESULT_OK)
                    finish()
                }
                ResourceStatus.ERROR -> onError(resource.error?.message)
                else -> {}
            }
        }
        dataManager.loadOrgSettings { if (!isDestroyed) showOtpFragment() }
    }

    private fun showOtpFragment() {
        val fragment = OtpFragment.newInstance(intent.getIntExtra("param_manual_otp", AppConstants.YesNo.YES.value),
            AppConstants.OtpEventType.LOGIN, intent.getStringExtra("PARAM_COUNTRY_EXT"))
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        otpFragment = fragment
        // The fragment applies the contact only while visible: once its view is in the window.
        fragment.requireView().post { applyContact(intent.getStringExtra("param_contact")) }
    }

    /** Applying a contact requests a fresh OTP for it; a missing or blank one is never applied. */
    private fun applyContact(contact: String?) {
        if (!contact.isNullOrBlank()) otpFragment?.receivedCredentials = contact
    }

    fun getSessionToken(): String? = intent.getStringExtra("param_session_token")

    override fun onBackPressed() {
        otpFragment?.onBackClick() ?: super.onBackPressed()
    }

    override fun onOTPSubmit(credentials: String, otp: String, otpType: Int, sessionId: Long,
        isRetrievalFlow: Boolean, profile: TrueProfile?, authData: AuthData?) {
        activityComponent.dataManager().api.verifyOtp(mapOf("contact" to credentials, "otp" to otp,
            "otpType" to otpType, "sessionId" to sessionId)).into(verifyState)
    }

    /** The alternate login takes this one's place: its result goes to whoever started this one. */
    override fun openAlternateLogin(bundle: Bundle?) {
        startActivity(Intent(this, LoginBottomSheetActivity::class.java).putExtras(bundle ?: Bundle())
            .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        finish()
    }

    override fun navigateBack() = finish()

    override fun closeRetrievalFlow() = finish()
}
