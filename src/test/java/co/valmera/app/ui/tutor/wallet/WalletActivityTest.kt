/*
 * Robolectric tests for WalletActivity open the screen, wait until the balance text is filled, and
 * drive the add-money flow through CommonOnlinePayActivity and the gateway. They check how the
 * amount field sums quick amounts and cuts decimals, how paid, unpaid and pending-capture results
 * change the status sheet, and that a paid top-up reloads the balance. The @After hook restores
 * both static gateway flags so that one test's settings do not carry into the next.
 */
package co.valmera.app.ui.tutor.wallet

import android.view.View
import android.widget.Button
import co.valmera.app.R
import co.valmera.app.idleFor
import co.valmera.app.payThroughGateway
import co.valmera.app.signIn
import co.valmera.app.statusSheetAction
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.topUp
import co.valmera.app.waitUntil
import co.valmera.app.ui.common.utils.CommonOnlinePayActivity
import gateway.PaymentGateway
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {
    @After
    fun unpaid() {
        PaymentGateway.pays = false
        PaymentGateway.reportsCapture = true
    }

    /**
     * The balance text is filled only after the server balance loads, so waiting for it means the
     * screen is ready.
     */
    private fun open(contact: String): WalletActivity {
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        waitUntil { activity.binding.tvWalletBalance.text.isNotEmpty() }
        return activity
    }

    /** Enters [amount], adds money and pays; returns the status sheet's action button. */
    private fun addMoney(activity: WalletActivity, amount: String): Button {
        activity.binding.etAmount.setText(amount)
        activity.binding.btnAddMoney.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        assertEquals(CommonOnlinePayActivity::class.java.name, shadowOf(activity).peekNextStartedActivityForResult().intent.component!!.className)
        payThroughGateway(activity)
        return statusSheetAction(activity)
    }

    /**
     * The balance is topped up before the activity opens, so the first load already shows ₹250.00.
     */
    @Test
    fun opensWithTheServerBalanceAndItsToolbar() {
        topUp(signIn("9000000011"), 250.0)
        val activity = open("9000000011")
        assertEquals("₹250.00", activity.binding.tvWalletBalance.text.toString())
        assertEquals(activity.getString(R.string.wallet), activity.supportActionBar!!.title)
        activity.binding.tvTransactionHistory.performClick()
        assertEquals(TransactionsHistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun quickAmountsAddUpAndDecimalsAreCut() {
        signIn("9000000012")
        val activity = open("9000000012")
        val amount = activity.binding.run {
            // Quick amounts add to what is typed: 250.5 + 5000 gives 5250.50, and a lone "."
            // counts as zero.
            tvAmount1000.performClick()
            assertEquals("1000", etAmount.text.toString())
            etAmount.setText("250.5")
            tvAmount5000.performClick()
            assertEquals("5250.50", etAmount.text.toString())
            tvClearAmount.performClick()
            assertEquals("", etAmount.text.toString())
            etAmount.setText(".")
            tvAmount1000.performClick()
            assertEquals("1000", etAmount.text.toString())
            val locale = Locale.getDefault()
            // Under a German default locale the field still uses a dot, so 0.5 + 1000 + 1000 shows
            // 2000.50.
            Locale.setDefault(Locale.GERMANY)
            try {
                etAmount.setText("0.5")
                tvAmount1000.performClick()
                tvAmount1000.performClick()
            } finally {
                Locale.setDefault(locale)
            }
            assertEquals("2000.50", etAmount.text.toString())
            etAmount.setText(".")
            btnAddMoney.performClick()
            // Extra decimals are cut rather than rounded, so 12.345 reads back as 12.34.
            etAmount.setText("12.345")
            etAmount.text.toString()
        }
        assertEquals("12.34", amount)
        // Adding money with a lone "." is expected to end in an order error.
        waitUntil { activity.viewModel.getOrderLiveData().value?.status == ResourceStatus.ERROR }
    }

    @Test
    fun unpaidShowsFailureAndRetryOrdersAgain() {
        signIn("9000000013")
        val activity = open("9000000013")
        // The gateway answers unpaid by default, so the status sheet offers retry, and retrying
        // starts the gateway again.
        val action = addMoney(activity, "500")
        assertEquals(activity.getString(R.string.retry), action.text.toString())
        action.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
    }

    @Test
    fun paidTopUpReloadsTheBalance() {
        signIn("9000000014")
        val activity = open("9000000014")
        PaymentGateway.pays = true
        // A paid top-up shows done with full progress, and clicking done reloads the balance to
        // ₹500.00.
        val action = addMoney(activity, "500")
        assertEquals(activity.getString(R.string.done), action.text.toString())
        assertEquals(100, activity.binding.llProgress.progressBar.progress)
        action.performClick()
        waitUntil { activity.binding.tvWalletBalance.text.toString() == "₹500.00" }
    }

    @Test
    fun pendingCaptureShowsTheWarningAndBackWaitsForTheStatus() {
        signIn("9000000015")
        val activity = open("9000000015")
        PaymentGateway.pays = true
        // Payment succeeds but the webhook is never called, so the server does not learn of the
        // capture and the warning stays visible.
        PaymentGateway.reportsCapture = false
        val action = addMoney(activity, "300")
        action.performClick()
        assertEquals(View.VISIBLE, activity.binding.llWarning.visibility)
        activity.binding.llProgress.paymentProgressLayout.visibility = View.VISIBLE
        // While the progress layout is visible, back does not finish the activity.
        activity.onBackPressed()
        assertTrue(!activity.isFinishing)
        idleFor(0)
    }
}
