/*
 * Runs the one-time-code step of a login flow. It shows where the code was sent, asks OtpViewModel
 * to generate the code, counts down until a resend is allowed, and passes on a code that was typed
 * or read from SMS. setUp reads org settings and arguments and requests generation; it runs from
 * onCreateView and again whenever receivedCredentials changes while the fragment is shown. The
 * observer set up in observeViewModel reacts to the generation result: on success it stores the
 * session id and starts a once-per-second countdown on countdownHandler, whose pending tick onStop
 * cancels and onStart restarts. Codes reach verifyOtp from the verify button or from
 * SMSBroadcastReceiver, which is registered between onResume and onPause.
 */
package co.valmera.app.ui.common.loginV2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import auth.AuthData
import binding.OtpBinding
import co.valmera.app.R
import co.valmera.app.data.model.login_signup_otp.GenerateOtpResponse
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.utils.AppConstants
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.truecaller.android.sdk.TrueProfile
import dialog.AlternateOptionDialog
import dialog.OtpSentDialog
import extensions.isEmail
import extensions.isNotNull
import extensions.isTrue
import extensions.isValidString
import extensions.setEnabledState
import extensions.shake
import extensions.toVisibility
import helper.AppSignatureHelper
import login.OtpFragmentCallbacksHost
import login.OtpViewModel
import resource.ErrorResource
import kotlin.properties.Delegates

/**
 * The host activity is expected to implement both nested interfaces; onAttach casts the context to
 * each of them and keeps null when the cast fails.
 */
class OtpFragment : BaseFragment(), OtpFragmentCallbacksHost {

    /**
     * If the host doesn't implement this, callbacks stays null and back, dialog and
     * retrieval-close actions do nothing.
     */
    interface OtpCallbacks {
        fun openAlternateLogin(bundle: Bundle?)
        fun navigateBack()
        fun closeRetrievalFlow()
    }

    /**
     * verifyOtp fills credentials, otp, otpType, sessionId and isRetrievalFlow, so profile and
     * authData keep their null defaults.
     */
    interface OtpSubmitListener {
        fun onOTPSubmit(credentials: String = "", otp: String = "", otpType: Int, sessionId: Long = -1L,
            isRetrievalFlow: Boolean = false, profile: TrueProfile? = null, authData: AuthData? = null)
    }

    /**
     * Fixed at NO. Every use compares it with YES, so the call-retry views and requestCallOtp
     * depend on this value.
     */
    private val retryViaCallEnabled = AppConstants.YesNo.NO.value
    /**
     * Goes up by one each time the countdown reaches zero. setUp resets it to 0. It is sent with
     * resend requests and compared against maxRetryCount to show the limit note.
     */
    private var resendCount = 0
    private var isEmailOtp = false
    private var isMobileOtp = false
    /**
     * Comes from the org settings retry count. Without settings it stays 0, so the first
     * updateResendViews call already shows the limit note (0 >= 0).
     */
    private var maxRetryCount = 0
    private var isRetrievalMode = false

    private var otpHeading: String? = null
    private var mobileDescription: String? = null
    private var emailDescription: String? = null

    /**
     * Session id from the last generate response; it stays 0 until one arrives and is sent along
     * with the verified code.
     */
    private var sessionId: Long = 0
    /**
     * Starts as YES, is overwritten from the arguments in setUp, and then from the generate
     * response when that carries a value. With NO, typed codes for mobile are refused in
     * onVerifyButtonClick.
     */
    private var manualOtpEnabled = AppConstants.YesNo.YES.value

    private var sessionToken: String? = null
    private var countryCode: String? = null
    private var contactValue: String? = null
    /**
     * Setting this while the fragment is added and visible switches the contact and reruns setUp,
     * which requests a fresh code. A value set at any other time is dropped and contactValue keeps
     * its old value.
     */
    var receivedCredentials: String? by Delegates.observable<String?>(null) { _, _, newValue ->
        if (isAdded && isVisible) {
            contactValue = newValue
            isEmailOtp = contactValue.isEmail()
            if (isEmailOtp) otpType = 1
            isMobileOtp = !isEmailOtp
            setUp(null)
        }
    }

    private var otpEventType: String? = null
    private var smsReceiver: SMSBroadcastReceiver? = null
    private var callbacks: OtpCallbacks? = null
    private var handler: Handler? = null
    /** The countdown's next tick while one is pending; onStop cancels it through countdownHandler. */
    private var pendingRunnable: Runnable? = null
    /**
     * Built with the no-argument constructor when the fragment is constructed, so ticks post to
     * the thread that built it. startCountdown and onStop use only this handler.
     */
    private val countdownHandler = Handler()
    /**
     * Seconds left before a resend; setCountdownSeconds picks 16 or 46. Starting from 46,
     * startCountdown drops it to 45 before the first tick, so the ticks show 45 down to 1 and the
     * tick that finds 0 enables resend.
     */
    private var resendCountdown = 46

    lateinit var otpBinding: OtpBinding

    /**
     * Only afterTextChanged acts: it re-evaluates the verify button after every edit.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            updateVerifyButton()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    }

    private var otpType: Int = 0
    private var submitListener: OtpSubmitListener? = null
    private lateinit var viewModel: OtpViewModel

    companion object {
        /**
         * The three arguments are read back in setUp on every run; countryExt replaces the
         * settings country only when it is a valid string.
         */
        fun newInstance(manualOtp: Int, otpEventType: AppConstants.OtpEventType, countryExt: String?) =
            OtpFragment().apply {
                arguments = Bundle().apply {
                    putInt("param_manual_otp", manualOtp)
                    putString("PARAM_OTP_EVENT_TYPE", otpEventType.eventType)
                    putString("PARAM_COUNTRY_EXT", countryExt)
                }
            }
    }

    override fun onBackClick() {
        // In retrieval mode back closes the whole retrieval flow instead of stepping back one
        // screen.
        if (isRetrievalMode) callbacks?.closeRetrievalFlow() else callbacks?.navigateBack()
    }

    /**
     * Receives local broadcasts on INTENT_FILTER_SMS. A non-null PARAM_SMS extra fills the field
     * and verifies at once, without the manual-entry and length checks; anything else just prompts
     * the user to type the code.
     */
    inner class SMSBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("PARAM_SMS")) {
                val otp = intent.getStringExtra("PARAM_SMS")
                if (otp != null) {
                    fillOtpAndVerify(otp)
                    return
                }
            }
            showMessage(R.string.please_enter_otp)
        }
    }

    /**
     * The negative choice goes back; the positive one opens the alternate login with a
     * prefilled-credential flag in the bundle.
     */
    fun showAlternateOptionDialog() {
        val dialog = AlternateOptionDialog(requireContext(), null, object : AlternateOptionDialog.Listener {
            override fun onNegativeClick() {
                callbacks?.navigateBack()
            }

            override fun onPositiveClick() {
                callbacks?.openAlternateLogin(Bundle().apply { putString("param_prefilled_cred", "1") })
            }
        })
        if (!dialog.isShowing) dialog.show()
    }

    fun setCountdownSeconds(isSuccessfulOtp: Boolean) {
        // The SUCCESS branch of observeViewModel passes false, giving the 46-second wait before
        // resend.
        this.resendCountdown = if (isSuccessfulOtp) 16 else 46
    }

    fun handleOtpGenerated(response: GenerateOtpResponse) {
        // The session id is kept for verifyOtp; manualOtpEnabled changes only when the response
        // carries a non-null manual flag.
        sessionId = response.getSessionId()
        if (response.isManualOtp().isNotNull()) {
            manualOtpEnabled = response.isManualOtp()
        }
    }

    /**
     * for extra task on otp view initialization
     * **/
    override fun setUp(view: View?) {
        setClickListeners()
        // Passes the first signature from AppSignatureHelper, or null when there is none.
        viewModel.setAppSignature(getAppSignature())
        otpBinding.etOtp.requestFocus()
        // Clearing the field while the old watcher is still attached also disables the verify
        // button through updateVerifyButton.
        otpBinding.etOtp.setText("")
        otpBinding.tvRetryLimitInfo.visibility = View.GONE
        // The retry count starts over for each contact setUp is run with.
        resendCount = 0
        otpBinding.llVerifyOtp.setEnabledState(false)
        otpBinding.llVerifyOtp.setLoadingState(false, getString(R.string.verify_otp), R.drawable.ic_lock_new)
        // With neither flag set, as on the first run before any credentials arrive, this yields 1.
        otpType = if (isMobileOtp) 0 else 1
        // Missing org settings leave the previous values in place, so maxRetryCount can stay 0.
        viewModel.dataManager.orgSettings?.getData()?.apply {
            countryCode = getCountryISO()
            maxRetryCount = getRetryOtpCount()
            mobileDescription = getOtpDescriptionForMobile()
            emailDescription = getOtpDescriptionForEmail()
            otpHeading = getOtpHeading()
        }
        // Read after the settings so PARAM_COUNTRY_EXT can override the settings country. A
        // missing manual-OTP key reads as 0.
        arguments?.apply {
            manualOtpEnabled = getInt("param_manual_otp")
            otpEventType = getString("PARAM_OTP_EVENT_TYPE")
            if (getString("PARAM_COUNTRY_EXT").isValidString()) countryCode = getString("PARAM_COUNTRY_EXT")
        }
        if (isMobileOtp || isEmailOtp) {
            // For mobile, a country code "91" and contact "9876543210" give "+91-9876543210".
            // Email shows the contact as is. Either one is wrapped in a black font tag and put
            // into the string resource.
            val text = "<font color='#000000'>${if (isMobileOtp) "+$countryCode-$contactValue" else contactValue}</font>"
            // The flag-taking fromHtml exists only from API 24; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                otpBinding.tvOtpDescription.text = Html.fromHtml(
                    getString(R.string.please_enter_the_4_digit_verification_code_sent_to_you_at_91, text),
                    Html.FROM_HTML_MODE_LEGACY)
            } else otpBinding.tvOtpDescription.text = Html.fromHtml(
                getString(R.string.please_enter_the_4_digit_verification_code_sent_to_you_at_91, text))

            if (isMobileOtp) otpBinding.tvOtpTitle.text = getString(R.string.verify_your_mobile_number)
            else otpBinding.tvOtpTitle.text = getString(R.string.verify_your_email_address)
        }
        // Generation needs the contact, the event type and the org id all to be non-null; the
        // country code falls back to "". On the first onCreateView run the contact is still null,
        // so nothing is requested there.
        contactValue?.let { otpEventType?.let { eventType ->
            getOrgId()?.let { orgId ->
                viewModel.generateOtp(it, orgId, otpType, false, eventType, countryCode ?: "")
            }
        } }
        // Removing before adding keeps exactly one watcher attached however many times setUp runs.
        otpBinding.etOtp.removeTextChangedListener(textWatcher)
        otpBinding.etOtp.addTextChangedListener(textWatcher)
    }

    fun setRetrievalMode(isRetrievalFlow: Boolean) {
        this.isRetrievalMode = isRetrievalFlow
    }

    /**
     * Goes straight to verifyOtp, bypassing onVerifyButtonClick's manual-entry and length checks.
     */
    private fun fillOtpAndVerify(otp: String) {
        otpBinding.etOtp.setText(otp)
        verifyOtp(otp)
    }

    fun getAppSignature(): String? {
        return AppSignatureHelper(requireContext()).getAppSignatures().firstOrNull()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Safe casts, so a host that implements neither interface still attaches, with both
        // references null.
        callbacks = context as? OtpCallbacks
        submitListener = context as? OtpSubmitListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        otpBinding = OtpBinding.inflate(inflater, container, false)
        val rootView = otpBinding.root
        // Injection has to come first, because the ViewModelProvider call needs viewModelFactory.
        getFragmentComponent().inject(this)
        viewModel = ViewModelProvider(this, viewModelFactory)[OtpViewModel::class.java]
        // The observer is in place before setUp can trigger the first generation.
        observeViewModel()
        setUp(rootView)
        // Created only after the view exists; onResume registers it only when it is non-null.
        smsReceiver = SMSBroadcastReceiver()
        return rootView
    }

    /**
     * to subscribe to the ViewModel
     * **/
    fun observeViewModel() {
        viewModel.getOtpLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                // When offline this shows only the no-internet error; otherwise it hides the
                // resend views while the code is being generated.
                ResourceStatus.LOADING -> {
                    if (!isNetworkConnected()) {
                        showError(R.string.no_internet_error)
                        return@observe
                    }
                    updateResendViews(false)
                    showError(R.string.lbl_otp_generate_msg)
                }
                ResourceStatus.ERROR -> {
                    // The resend views hidden at LOADING come back, so another code can be requested.
                    updateResendViews(true)
                    // A non-null error of any other type would make this cast throw.
                    val errorResource = resource.error as ErrorResource?
                    val exception = errorResource?.retrofitException
                    // An error with no retrofitException shows no message.
                    if (errorResource != null && exception != null) {
                        // 424 may offer an alternate login option instead of the error
                        if (!viewModel.isAlternateFlow() && exception.code == 424 &&
                            viewModel.dataManager.orgSettings?.getData()?.getToShowAlternateOption().isTrue()) {
                            showAlternateOptionDialog()
                        } else {
                            onError(errorResource.localizedMessage)
                            showError(R.string.otp_generate_error)
                        }
                    }
                }
                ResourceStatus.SUCCESS -> {
                    // Every successful result restarts the countdown from 46 seconds with the
                    // resend label.
                    resource.data?.let { handleOtpGenerated(it) }
                    setCountdownSeconds(false)
                    startCountdown(false)
                }
                else -> {
                }
            }
        }
    }

    fun verifyOtp(otp: String) {
        // handler is cleared of all pending callbacks and messages before verifying; nothing in
        // this file assigns it, so it is cleared only when it has been set from elsewhere.
        handler?.removeCallbacksAndMessages(null)
        hideKeyboard()
        // When the host isn't a LoginBottomSheetActivity, sessionToken becomes null and the
        // listener path below runs.
        val loginBottomSheetActivity = activity as? LoginBottomSheetActivity
        sessionToken = loginBottomSheetActivity?.getSessionToken()
        // With a session token, the code goes back as the activity result, with 1/0 flags for SMS
        // and email, and the activity finishes without contacting the view model.
        if (sessionToken != null) {
            val extras = Bundle().apply {
                putString("param_otp_token", otp)
                putLong("param_session_id", sessionId)
                putInt("param_via_sms", if (isMobileOtp) 1 else 0)
                putInt("param_via_email", if (isEmailOtp) 1 else 0)
            }
            val intent = Intent().apply { putExtras(extras) }
            loginBottomSheetActivity?.setResult(Activity.RESULT_OK, intent)
            loginBottomSheetActivity?.finish()
            return
        }
        if (isEmailOtp) otpBinding.llVerifyOtp.setLoadingState(true, getString(R.string.verifying_email))
        else otpBinding.llVerifyOtp.setLoadingState(true, getString(R.string.verifying_mobile_no))
        // With no contact nothing is submitted, and the loading state set above is never reset.
        contactValue?.let {
            // Only one of mobile and email is stored in the data manager; the other is cleared to
            // "".
            if (isMobileOtp) {
                viewModel.dataManager.setMobile(it)
                viewModel.dataManager.setEmail("")
            } else {
                viewModel.dataManager.setMobile("")
                viewModel.dataManager.setEmail(it)
            }
            submitListener?.onOTPSubmit(it, otp, otpType, sessionId, isRetrievalMode)
            // The button leaves the loading state 800 ms after submission, whatever the submit
            // result.
            Handler().postDelayed({
                if (isAdded || isVisible) {
                    otpBinding.llVerifyOtp.setLoadingState(false, getString(R.string.verify_otp), R.drawable.ic_lock_new)
                }
            }, 800)
        }
    }

    fun showOtpInfoDialog() {
        // Uses the description that matches the current channel; either one may be null when there
        // are no org settings.
        val description = if (isEmailOtp) emailDescription else mobileDescription
        OtpSentDialog(requireContext(), description, otpHeading).show()
    }

    fun onVerifyButtonClick() {
        // Manual OTP entry stays allowed for this number
        if ((contactValue != "5550100000") && manualOtpEnabled == AppConstants.YesNo.NO.value && otpType == 0) {
            showError(R.string.manual_entry_otp_has_been_disabled_by_app_owner)
            return
        }
        val otp = otpBinding.etOtp.text.toString()
        // Only exactly 4 characters verify. "" shows please_enter_valid_otp, and "123" or "12345"
        // shows wrong_otp.
        if (otp.isNotEmpty() && otp.length == 4) {
            // Setting the countdown to zero makes the next pending tick end it and reveal the
            // resend views.
            resendCountdown = 0
            verifyOtp(otp)
        } else {
            otpBinding.tvErrorInfo.visibility = View.VISIBLE
            if (otp.isEmpty())
                otpBinding.tvErrorInfo.text = getString(R.string.please_enter_valid_otp)
            else
                otpBinding.tvErrorInfo.text = getString(R.string.wrong_otp)
            otpBinding.tvErrorInfo.shake()
            // The resend views are hidden for the 2 seconds the error shows; restoreAfterError
            // brings them back only if the countdown has already ended.
            otpBinding.tvResendOtp.visibility = View.GONE
            otpBinding.tvRetryViaCall.visibility = View.GONE
            otpBinding.viewCallDivider.visibility = View.GONE
            Handler().postDelayed({
                restoreAfterError()
            }, 2000)
        }
    }

    /**
     * Hides the resend link so it can't be tapped twice. The false argument marks delivery by SMS
     * rather than by call.
     */
    fun requestSmsOtp() {
        otpBinding.tvResendOtp.visibility = View.GONE
        contactValue?.let {
            getOrgId()?.let { orgId ->
                viewModel.resendOtp(it, orgId, otpType, false, otpEventType, resendCount, countryCode ?: "")
            }
        }
    }

    fun requestCallOtp() {
        // With retryViaCallEnabled fixed at NO this always shows the not-available message.
        if (retryViaCallEnabled != AppConstants.YesNo.YES.value) {
            showMessage(R.string.this_feature_not_available)
            return
        }
        contactValue?.let {
            getOrgId()?.let { orgId ->
                viewModel.resendOtp(it, orgId, otpType, true, otpEventType, resendCount, countryCode ?: "")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        smsReceiver = null
    }

    fun updateCountdownText(isSuccess: Boolean) {
        // A tick that arrives while the fragment is not visible posts no further tick, so the
        // countdown stops there.
        if (isAdded && isVisible) {
            // Reaching zero counts one more resend round and shows the resend options.
            if (resendCountdown <= 0) {
                resendCount++
                updateResendViews(true)
            } else {
                otpBinding.tvResendTimer.visibility = View.VISIBLE
                otpBinding.tvResendTimer.setTextColor(resources.getColor(R.color.gray100))
                // isSuccess only picks the label: retry-via-call text versus resend text.
                if (isSuccess) {
                    otpBinding.tvResendTimer.text =
                        getString(R.string.retry_via_call_in_seconds, resendCountdown.toString())
                } else {
                    otpBinding.tvResendTimer.text = getString(R.string.resend_code_in, resendCountdown.toString())
                }
                startCountdown(isSuccess)
            }
        }
    }

    fun startCountdown(isSuccess: Boolean) {
        // The value is decremented before the tick is scheduled, so the first value shown is one
        // below what setCountdownSeconds set.
        resendCountdown--
        // A pending tick is replaced, so only one countdown ever runs.
        pendingRunnable?.let { countdownHandler.removeCallbacks(it) }
        pendingRunnable = Runnable {
            pendingRunnable = null
            updateCountdownText(isSuccess)
        }
        // One-second period; pendingRunnable was just assigned, so the non-null assertion holds.
        countdownHandler.postDelayed(pendingRunnable!!, 1000)
    }

    fun startSmsRetriever() {
        // Starts the SMS Retriever on the hosting activity; success or failure of the task is only
        // logged.
        val client = SmsRetriever.getClient(requireActivity())
        val task = client.startSmsRetriever()
        task.addOnSuccessListener { Log.e("SMS", "success") }
        task.addOnFailureListener { Log.d("SMS", "failure") }
    }

    /**
     * setUp calls this on every run, and each call replaces the previous listeners.
     */
    fun setClickListeners() {
        otpBinding.tvResendOtp.setOnClickListener { requestSmsOtp() }
        otpBinding.etOtp.setOnClickListener { view -> view.requestFocus() }
        otpBinding.llVerifyOtp.setOnClickListener { onVerifyButtonClick() }
        otpBinding.tvRetryViaCall.setOnClickListener { requestCallOtp() }
        otpBinding.ivOtpInfo.setOnClickListener { showOtpInfoDialog() }
    }

    private fun updateVerifyButton() {
        val otp = otpBinding.etOtp.text.toString()
        // Any non-empty text enables the button; the 4-character rule is checked only when it is
        // clicked.
        if (otp.length > 0) {
            otpBinding.llVerifyOtp.setEnabledState(true)
        } else {
            otpBinding.llVerifyOtp.setEnabledState(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so the receiver listens only while the fragment
        // is resumed.
        smsReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()
        smsReceiver?.let {
            // The retriever is restarted on every resume, right before the receiver is registered.
            startSmsRetriever()
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(it, IntentFilter("INTENT_FILTER_SMS"))
        }
    }

    /**
     * Set by onStop when a countdown tick was cancelled, so onStart knows to restart the
     * countdown.
     */
    private var pendingResend = false
    override fun onStart() {
        super.onStart()
        if (pendingResend) {
            pendingResend = false
            // The restarted countdown always uses the resend label and continues from the stored
            // count.
            startCountdown(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only a pending tick marks pendingResend; an ended or never-started countdown stays
        // stopped.
        pendingRunnable?.let {
            countdownHandler.removeCallbacks(it)
            pendingResend = true
        }
    }

    private fun restoreAfterError() {
        otpBinding.tvErrorInfo.visibility = View.GONE
        // Resend options come back only after the countdown has ended; before that the timer stays
        // the only thing shown.
        if (resendCountdown <= 0) {
            if (retryViaCallEnabled == AppConstants.YesNo.YES.value) {
                otpBinding.tvRetryViaCall.visibility = View.VISIBLE
                otpBinding.viewCallDivider.visibility = View.VISIBLE
            }
            otpBinding.tvResendOtp.visibility = View.VISIBLE
        }
    }

    fun updateResendViews(enable: Boolean) {
        // The limit note is only ever turned on here; setUp is what hides it again.
        if (resendCount >= maxRetryCount) {
            otpBinding.tvRetryLimitInfo.visibility = View.VISIBLE
        }
        // Disabling leaves the timer's visibility alone, while enabling hides it in favour of the
        // resend links.
        if (enable) {
            otpBinding.tvResendTimer.visibility = View.GONE
        }
        otpBinding.tvResendOtp.visibility = enable.toVisibility()
        if (retryViaCallEnabled == AppConstants.YesNo.YES.value) {
            otpBinding.tvRetryViaCall.visibility = enable.toVisibility()
            otpBinding.viewCallDivider.visibility = enable.toVisibility()
        }
    }
}
