/*
 * Robolectric tests drive CommonRechargeActivity against ServerStandIn. Each test signs in a user,
 * sets the org and waits for its settings, then launches the activity with optional intent extras
 * and waits until the recharge and wallet view models stop loading. The tests click through the
 * activity's binding and check both the rendered text and the server-side effects, which they read
 * back with direct ServerStandIn requests. PaymentGateway.pays is shared static state: a test
 * turns it on to make checkout pay, and the @After hook turns it off again.
 */
package co.valmera.app.ui.tutor.commonrecharge

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.ServerStandIn
import co.valmera.app.ValmeraApp
import co.valmera.app.payThroughGateway
import co.valmera.app.signIn
import co.valmera.app.statusSheetAction
import co.valmera.app.topUp
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import co.valmera.app.waitUntil
import dd.CommonRechargeViewModel
import gateway.PaymentGateway
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ui.binding.ActivityCommonRechargeBinding
import wallet.WalletViewModel

@RunWith(RobolectricTestRunner::class)
class CommonRechargeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The org id and org settings are set on this shared data manager before each launch, because
     * the activity reads them on creation.
     */
    private val dataManager = (app as ValmeraApp).component.dataManager()

    /**
     * Resets the static gateway flag so a paid test cannot make a later test pay.
     */
    @After
    fun unpaid() {
        PaymentGateway.pays = false
    }

    /**
     * A null token means the caller expects the activity to finish before it loads anything, so
     * the wait for a settled screen is skipped.
     */
    private fun open(token: String?, orgId: String = "1", vararg extras: Pair<String, String>): CommonRechargeActivity {
        dataManager.orgId = orgId
        dataManager.loadOrgSettings {}
        // Org settings load asynchronously, so the activity would otherwise be created before they
        // are present.
        waitUntil { dataManager.orgSettings != null }
        val intent = Intent(app, CommonRechargeActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val activity = Robolectric.buildActivity(CommonRechargeActivity::class.java, intent).setup().get()
        if (token != null) waitUntil { settled(activity) }
        return activity
    }

    private fun viewModel(activity: CommonRechargeActivity) =
        ViewModelProvider(activity, activity.viewModelFactory)[CommonRechargeViewModel::class.java]

    private fun wallet(activity: CommonRechargeActivity) =
        ViewModelProvider(activity, activity.viewModelFactory)[WalletViewModel::class.java]

    /**
     * Settled means none of the five recharge states and neither wallet state is LOADING, and the
     * header has arrived; a state that is still null counts as not loading.
     */
    private fun settled(activity: CommonRechargeActivity) = viewModel(activity).run {
        listOf(headerState, smsDetailsState, emailDetailsState, liveDetailsState, smsRechargeResult).all { it.value?.status != ResourceStatus.LOADING } &&
            headerState.value != null && wallet(activity).getWalletBalanceLiveData().value?.status != ResourceStatus.LOADING &&
            wallet(activity).smsOrderState.value?.status != ResourceStatus.LOADING
    }

    /**
     * The binding is a private field, so it is read by reflection.
     */
    private fun binding(activity: CommonRechargeActivity) =
        CommonRechargeActivity::class.java.getDeclaredField("binding").apply { isAccessible = true }.get(activity) as ActivityCommonRechargeBinding

    /**
     * Reads the credit header straight from the server, so the assertions check what was stored
     * rather than what the screen shows.
     */
    private fun credits(token: String) = JSONObject(ServerStandIn.request("GET", "credits/header", token = token)).getJSONObject("data")

    private fun balance(token: String) = JSONObject(ServerStandIn.request("GET", "wallet/balance", token = token)).getDouble("availableCredits")

    @Test
    fun redirectsOrRefusesWithoutPermission() {
        signIn("9000000021")
        val redirected = open(null, "2")
        // User 21 in org 2 is sent to the help deep link on the SMS tab instead of seeing the
        // screen.
        assertEquals("valmera://help?tab=sms", shadowOf(redirected).nextStartedActivity.dataString)
        assertTrue(redirected.isFinishing)

        signIn("9000000020")
        // User 20 in the default org 1 gets the no-permission toast and the activity finishes.
        val refused = open(null)
        assertEquals(app.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast())
        assertTrue(refused.isFinishing)
    }

    @Test
    fun opensTheDefaultTabsWithTheServerDetailsAndSwitches() = binding(open(signIn("9000000022"))).run {
        assertEquals(listOf("SMS", "Email", "Live hours"), listOf(tvPrimaryTabName, tvSecondaryTabName, tvLastTabName).map { it.text.toString() })
        assertEquals(listOf("100 left", "50 left", "2 left"), listOf(tvPrimaryLeftText, tvSecondaryLeftText, tvLastLeftText).map { it.text.toString() })
        assertEquals(listOf("+ 100", "+ 200", "+ 500"), listOf(quickAddOneButton, quickAddTwoButton, quickAddFiveButton).map { it.text.toString() })
        assertEquals("SMS credits for alerts and OTPs", descriptionText.text.toString())
        assertEquals("GST (18%)", root.findViewById<TextView>(R.id.gstText).text.toString())
        assertEquals("350", coinsAvailableText.text.toString())

        // Switching to the second tab swaps the description and the quick-add steps, and moves the
        // primary outline from tab one to tab two.
        tabTwoLayout.performClick()
        waitUntil { descriptionText.text.toString() == "Email credits for notices" }
        assertEquals("+ 500", quickAddOneButton.text.toString())
        assertEquals(R.drawable.shape_rectangle_filled_white_outline_primary_r8, shadowOf(tabTwoLayout.background).createdFromResId)
        assertEquals(R.drawable.shape_rectangle_filled_white_outline_gray_r8, shadowOf(tabOneLayout.background).createdFromResId)
    }

    @Test
    fun quantityAndSummaryFollowTheRules() {
        // Passing a single live tab as tab one, and preselecting it, hides tab two and uses steps
        // of 1, 2 and 5.
        val activity = open(signIn("9000000023"), "1", "PARAM_TAB_ONE_DETAILS" to """{"type":"live","tabName":"Live"}""",
            "PARAM_TYPE_PRE_SELECTED" to "live")
        binding(activity).run {
            assertEquals(View.GONE, tabTwoLayout.visibility)
            assertEquals(listOf("+ 1", "+ 2", "+ 5"), listOf(quickAddOneButton, quickAddTwoButton, quickAddFiveButton).map { it.text.toString() })
            quickAddTwoButton.performClick()
            assertEquals("2", amountText.text.toString())
            // Two units give a subtotal of ₹300, so one unit costs ₹150; 18% GST on that is ₹54,
            // and 300 + 54 = ₹354.
            assertEquals(listOf("₹300.00", "₹54.00", "₹354.00"), listOf(subtotalText, taxText, totalText).map { it.text.toString() })
            assertEquals("25", coinsUsedText.text.toString())
            coinsSwitch.isChecked = true
            assertEquals("₹7.00 off with coins", coinsDiscountText.text.toString())
            // With coins on, the ₹7 discount brings the total down to 354 − 7 = ₹347.
            assertEquals("Recharge for ₹347.00", proceedButton.text.toString())
        }
        val sms = open(signIn("9000000024"))
        binding(sms).run {
            quickAddOneButton.performClick()
            // Quick-add buttons add to the amount rather than replace it, so 100 + 200 = 300.
            quickAddTwoButton.performClick()
            assertEquals("300", amountText.text.toString())
            // A subtotal of ₹60 for 300 SMS with 18% GST gives the ₹10.80 tax.
            assertEquals(listOf("₹60", "₹10.80", "₹70.00"), listOf(subtotalText, taxText, totalText).map { it.text.toString() })
            // Confirming clears the custom amount input, and proceeding with nothing selected only
            // shows the non-zero toast.
            confirmText.performClick()
            assertEquals("", amountInput.text.toString())
            proceedButton.performClick()
            assertEquals(app.getString(R.string.select_non_zero_value), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun gatewayPaymentBuysOnlyWhenPaid() {
        val token = signIn("9000000025")
        val activity = open(token)
        binding(activity).quickAddOneButton.performClick()
        binding(activity).proceedButton.performClick()
        // Proceeding starts the gateway activity for a result, with the amount passed as a long
        // extra.
        assertEquals(2300L, shadowOf(activity).peekNextStartedActivityForResult().intent.getLongExtra("PARAM_AMOUNT", 0))
        // The gateway answers unpaid by default, so the activity stays open and nothing is bought.
        payThroughGateway(activity)
        assertTrue(!activity.isFinishing)

        PaymentGateway.pays = true
        binding(activity).proceedButton.performClick()
        payThroughGateway(activity)
        waitUntil { activity.isFinishing }
        assertEquals(app.getString(R.string.sms_recharge_success), ShadowToast.getTextOfLatestToast())
        // Only the paid run adds the 100 SMS.
        assertEquals(200, credits(token).getInt("smsCount"))

        val free = open(token)
        // A one-unit order finishes without any gateway step being driven, and the count rises by
        // one to 201.
        binding(free).amountInput.setText("1")
        binding(free).proceedButton.performClick()
        waitUntil { free.isFinishing }
        assertEquals(201, credits(token).getInt("smsCount"))
    }

    @Test
    fun walletPaysWhenEnoughOrTopsUpTheShortfall() {
        val token = signIn("9000000026")
        // Puts ₹100 in the wallet so the first order can be paid from the balance alone.
        topUp(token, 100.0)
        val activity = open(token)
        binding(activity).quickAddOneButton.performClick()
        binding(activity).proceedButton.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("₹100.00 available", sheet.findViewById<TextView>(R.id.walletBalanceText).text.toString())
        sheet.findViewById<View>(R.id.primaryButton).performClick()
        waitUntil { activity.isFinishing }
        // The wallet payment deducted 100 − 77 = ₹23.
        assertEquals(77.0, balance(token), 0.001)
        assertEquals(200, credits(token).getInt("smsCount"))

        val short = open(token)
        binding(short).quickAddFiveButton.performClick()
        binding(short).proceedButton.performClick()
        val shortSheet = ShadowDialog.getLatestDialog()
        // Being ₹41 short of the 77 available means the 500-SMS order costs ₹118.
        assertEquals("Not enough balance. Short by ₹41.00", shortSheet.findViewById<TextView>(R.id.tvInsufficientFunds).text.toString())
        shortSheet.findViewById<View>(R.id.primaryButton).performClick()
        waitUntil { shadowOf(short).peekNextStartedActivityForResult() != null }
        assertEquals(CommonOnlinePayActivity::class.java.name, shadowOf(short).peekNextStartedActivityForResult().intent.component!!.className)
        // This first gateway run is unpaid, so the status sheet shows the retry action, and
        // clicking it starts the gateway again.
        payThroughGateway(short)
        statusSheetAction(short).performClick()
        waitUntil { shadowOf(short).peekNextStartedActivityForResult() != null }

        PaymentGateway.pays = true
        payThroughGateway(short)
        waitUntil { short.isFinishing }
        // The top-up covered exactly the shortfall, since 77 + 41 = 118, and the credits grew by
        // 500 to 700.
        assertEquals(0.0, balance(token), 0.001)
        assertEquals(700, credits(token).getInt("smsCount"))
    }
}
