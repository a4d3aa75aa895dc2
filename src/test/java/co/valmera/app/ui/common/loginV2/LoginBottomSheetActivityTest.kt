/*
 * Tests the OTP login sheet end to end under Robolectric against ServerStandIn, reading the codes
 * it sent from its outbox. Each test launches the activity with a contact, then waits for the
 * OtpFragment to attach and for its first OTP request to end in success or error. It then acts
 * through the fragment's binding and checks texts, visibility, toasts, dialogs and the activity
 * result. Countdown checks advance the main looper's clock with idleFor, so seconds pass with no
 * real waiting. The last ActivityController is kept in a field so tests can drive that activity
 * through pause and resume.
 */
package co.valmera.app.ui.common.loginV2

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.valmera.app.R
import co.valmera.app.ServerStandIn
import co.valmera.app.ValmeraApp
import co.valmera.app.idleFor
import co.valmera.app.waitUntil
import co.valmera.app.ui.base.ResourceStatus
import androidx.lifecycle.ViewModelProvider
import login.OtpViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginBottomSheetActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<LoginBottomSheetActivity>

    /**
     * Every extra is put as a string, and the activity returned has already received the answer to
     * its first OTP request.
     */
    private fun launch(contact: String, vararg extras: Pair<String, String>): LoginBottomSheetActivity {
        val intent = Intent(app, LoginBottomSheetActivity::class.java).putExtra("param_contact", contact)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return answered(start(intent))
    }

    /**
     * Replaces controller on every call, so after a second start the lifecycle calls reach the
     * newest activity.
     */
    private fun start(intent: Intent): LoginBottomSheetActivity {
        controller = Robolectric.buildActivity(LoginBottomSheetActivity::class.java, intent).setup()
        val activity = controller.get()
        waitUntil { fragment(activity) != null }
        idleFor(0, 20) // the next frame attaches the fragment's view
        return activity
    }

    private fun answered(activity: LoginBottomSheetActivity) = activity.also {
        // Accepting ERROR as well as SUCCESS lets launch return for contacts the server rejects.
        waitUntil { otpStatus(it).let { status -> status == ResourceStatus.SUCCESS || status == ResourceStatus.ERROR } }
    }

    /** Types [contact] into the host's contact field and sends it. */
    private fun sendOtp(activity: LoginBottomSheetActivity, contact: String) {
        activity.findViewById<EditText>(R.id.etContact).setText(contact)
        activity.findViewById<View>(R.id.btnSendOtp).performClick()
    }

    /**
     * Null until the fragment is added to the container, which is what start waits for.
     */
    private fun fragment(activity: LoginBottomSheetActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.container) as OtpFragment?

    private fun otpStatus(activity: LoginBottomSheetActivity) = fragment(activity)
        ?.let { ViewModelProvider(it, it.viewModelFactory)[OtpViewModel::class.java] }?.getOtpLiveData()?.value?.status

    /**
     * The outcome of an empty or short code is asserted at once with no wait, while a full code
     * needs a wait for the server's answer.
     */
    private fun submit(activity: LoginBottomSheetActivity, otp: String) {
        val binding = fragment(activity)!!.otpBinding
        binding.etOtp.setText(otp)
        binding.llVerifyOtp.performClick()
    }

    @Test
    fun opensRequestsAnOtpAndCountsDownToResend() {
        // launch waits for the first OTP, so the code is already in the outbox when the message is
        // checked.
        val activity = launch("9000000001")
        val binding = fragment(activity)!!.otpBinding
        assertEquals("Verify your mobile number", binding.tvOtpTitle.text.toString())
        assertTrue(binding.tvOtpDescription.text.contains("+91-9000000001"))
        assertTrue(ServerStandIn.lastMessage("9000000001").contains(ServerStandIn.lastOtp("9000000001")))
        idleFor(1)
        assertEquals("Resend code in 45 s", binding.tvResendTimer.text.toString())
        assertEquals(View.GONE, binding.tvResendOtp.visibility)
        // Sending again restarts the countdown, so one second later it reads 45 s again.
        sendOtp(activity, "9000000001")
        waitUntil { otpStatus(activity) == ResourceStatus.SUCCESS }
        idleFor(1)
        assertEquals("Resend code in 45 s", binding.tvResendTimer.text.toString())
        // Going through stop and restart does not reset the countdown to 45; it keeps counting
        // down.
        controller.pause().stop().restart().resume()
        idleFor(1)
        assertEquals("Resend code in 43 s", binding.tvResendTimer.text.toString())
        // 44 more seconds take the countdown past zero, which shows the resend link.
        idleFor(44)
        assertEquals(View.VISIBLE, binding.tvResendOtp.visibility)
        controller.pause().stop().restart().resume()
        idleFor(2)
        assertEquals(View.GONE, binding.tvRetryLimitInfo.visibility)
    }

    @Test
    fun verifiesTheOtpWithTheServerAndKeepsTheAuthData() {
        val activity = launch("tutor1@valmera.co")
        val binding = fragment(activity)!!.otpBinding
        assertEquals("Verify your email address", binding.tvOtpTitle.text.toString())
        // An empty code and a two-digit code each fail with their own message before anything is
        // verified.
        submit(activity, "")
        assertEquals(app.getString(R.string.please_enter_valid_otp), binding.tvErrorInfo.text.toString())
        submit(activity, "12")
        assertEquals(app.getString(R.string.wrong_otp), binding.tvErrorInfo.text.toString())
        val otp = ServerStandIn.lastOtp("tutor1@valmera.co")
        // Choosing 0000, or 1111 when the real code is 0000, ensures a wrong four-digit code, so
        // the toast comes from the server rejecting it.
        submit(activity, if (otp == "0000") "1111" else "0000")
        waitUntil { ShadowToast.getTextOfLatestToast() == "The OTP is not valid" }
        submit(activity, otp)
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // A verified OTP leaves a token in the data manager's auth data.
        assertNotNull((app as ValmeraApp).component.dataManager().authData?.token)
    }

    @Test
    fun sessionTokenFlowReturnsTheOtpAsTheResult() {
        val activity = launch("9000000002", "param_session_token" to "token-1")
        assertEquals("token-1", activity.getSessionToken())
        // With a session token, submitting finishes the activity at once and returns the typed
        // code, a nonzero session id and a via-SMS flag of 1, with no server check of the code.
        submit(activity, "4321")
        assertTrue(activity.isFinishing)
        val result = shadowOf(activity).resultIntent
        assertEquals("4321", result.getStringExtra("param_otp_token"))
        assertNotEquals(0L, result.getLongExtra("param_session_id", 0))
        assertEquals(1, result.getIntExtra("param_via_sms", 0))
    }

    @Test
    fun resendIssuesANewCodeAndNoticesTheRetryLimit() {
        val activity = launch("9000000003")
        val binding = fragment(activity)!!.otpBinding
        // 47 seconds is enough for the 45-second countdown from launch to end.
        idleFor(47)
        assertEquals(View.VISIBLE, binding.tvResendOtp.visibility)
        assertEquals(View.GONE, binding.tvRetryLimitInfo.visibility)
        // Counting the outbox before and after the click shows that the resend produced exactly
        // one new message.
        val sent = ServerStandIn.messages("9000000003").size
        binding.tvResendOtp.performClick()
        waitUntil { otpStatus(activity) == ResourceStatus.SUCCESS }
        assertEquals(sent + 1, ServerStandIn.messages("9000000003").size)
        // After the second countdown ends, the retry limit notice appears.
        idleFor(47)
        assertEquals(View.VISIBLE, binding.tvRetryLimitInfo.visibility)
    }

    @Test
    fun retryViaCallIsNotAvailableAndInfoShowsTheOrgText() {
        val activity = launch("9000000004")
        val binding = fragment(activity)!!.otpBinding
        // Asking for a call only shows a not-available toast; the info icon opens a dialog whose
        // message text is checked word for word.
        binding.tvRetryViaCall.performClick()
        assertEquals(app.getString(R.string.this_feature_not_available), ShadowToast.getTextOfLatestToast())
        binding.ivOtpInfo.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("We sent a 4 digit code by SMS to your mobile number.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun underAnOrgWithoutManualEntryOnlyTheRetrievedSmsVerifies() {
        (app as ValmeraApp).component.dataManager().orgId = "2"
        // orgId is set to 2 before launch so the screen starts under that org, where typing the
        // code by hand is refused with a toast.
        val activity = launch("9000000005")
        submit(activity, ServerStandIn.lastOtp("9000000005"))
        assertEquals(app.getString(R.string.manual_entry_otp_has_been_disabled_by_app_owner), ShadowToast.getTextOfLatestToast())
        assertTrue(!activity.isFinishing)
        // Mimics a successful SMS Retriever result: a message with no four-digit code only prompts
        // for the OTP, while the real message fills etOtp and completes verification.
        val retrieved = Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
        app.sendBroadcast(Intent(retrieved).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "no code here"))
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.please_enter_otp) }
        app.sendBroadcast(Intent(retrieved).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, ServerStandIn.lastMessage("9000000005")))
        waitUntil { activity.isFinishing }
        assertEquals(ServerStandIn.lastOtp("9000000005"), fragment(activity)!!.otpBinding.etOtp.text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun unknownContactOffersTheAlternateLoginWhereTheOtherContactSignsIn() {
        val activity = launch("8000000001")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Accepting starts the same activity again with the prefilled credential flag "1" and
        // FLAG_ACTIVITY_FORWARD_RESULT, so its result goes to whoever started the first, which
        // finishes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginBottomSheetActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra("param_prefilled_cred"))
        assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, next.flags and Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        assertTrue(activity.isFinishing)

        // Reset so that the later null check sees only dialogs that the alternate screen shows.
        ShadowDialog.reset()
        val alternate = start(next)
        // The alternate screen opens with no contact, so no description is shown; a blank contact
        // sends nothing and the status stays null.
        assertEquals("", fragment(alternate)!!.otpBinding.tvOtpDescription.text.toString())
        sendOtp(alternate, " ")
        assertEquals(null, otpStatus(alternate))
        // Another unknown number fails with a toast and no second alternate-login dialog, and a
        // resend also fails while the resend link stays visible.
        sendOtp(alternate, "8000000002")
        answered(alternate)
        assertEquals(app.getString(R.string.otp_generate_error), ShadowToast.getTextOfLatestToast())
        assertEquals(null, ShadowDialog.getLatestDialog())
        val resend = fragment(alternate)!!.otpBinding.tvResendOtp
        resend.performClick()
        waitUntil { otpStatus(alternate) == ResourceStatus.ERROR }
        assertEquals(View.VISIBLE, resend.visibility)
        // An email contact then gets a code and signs in, and the result comes back as RESULT_OK.
        sendOtp(alternate, "tutor8@valmera.co")
        waitUntil { otpStatus(alternate) == ResourceStatus.SUCCESS }
        assertTrue(fragment(alternate)!!.otpBinding.tvOtpDescription.text.contains("tutor8@valmera.co"))
        submit(alternate, ServerStandIn.lastOtp("tutor8@valmera.co"))
        waitUntil { alternate.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(alternate).resultCode)
        assertNotNull((app as ValmeraApp).component.dataManager().authData?.token)
    }

    @Test
    fun declinedAlternateGoesBack() {
        val activity = launch("9999999997")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idleFor(0)
        assertTrue(activity.isFinishing)
    }
}
