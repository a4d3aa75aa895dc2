/*
 * Robolectric tests for TransactionsHistoryActivity seed a signed-in user's wallet through topUp
 * and ServerStandIn, then open the activity and wait until its transactions LiveData reports
 * SUCCESS. They cover the empty state, paging on scroll, the type filter sheet and its kept
 * selection, and receipt downloads, which depend on the storage permission. Rows are read from the
 * RecyclerView through view holders, so only rows that have been laid out can be inspected.
 */
package co.valmera.app.ui.tutor.wallet

import android.Manifest
import android.app.NotificationManager
import android.view.View
import android.widget.RadioGroup
import co.valmera.app.R
import co.valmera.app.ServerStandIn
import co.valmera.app.idleFor
import co.valmera.app.signIn
import co.valmera.app.topUp
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TransactionsHistoryActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Waits for the first page to succeed, then idles so the list can lay out its rows.
     */
    private fun open(): TransactionsHistoryActivity {
        val activity = Robolectric.buildActivity(TransactionsHistoryActivity::class.java).setup().get()
        waitUntil { activity.viewModel.getTransactionsLiveData().value?.status == co.valmera.app.ui.base.ResourceStatus.SUCCESS }
        idleFor(0, 100)
        return activity
    }

    private fun rows(activity: TransactionsHistoryActivity) = activity.binding.rvTransactions.adapter!!.itemCount

    /**
     * Returns null, and so throws, for a row that has not been laid out yet.
     */
    private fun row(activity: TransactionsHistoryActivity, position: Int) =
        activity.binding.rvTransactions.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun withNoTransactionsShowsTheEmptyState() {
        signIn("9000000016")
        val activity = open()
        assertEquals(View.VISIBLE, activity.binding.layoutEmpty.root.visibility)
        assertEquals(View.GONE, activity.binding.rvTransactions.visibility)
        assertEquals(activity.getString(R.string.transaction_history), activity.supportActionBar!!.title)
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pagesOnScrollAndFiltersByType() {
        val token = signIn("9000000017")
        // Eleven top-ups and one payment make 12 transactions, which is more than one page of 10.
        repeat(11) { topUp(token, 100.0 + it) }
        ServerStandIn.request("POST", "wallet/pay", JSONObject().put("amount", 5000).put("quantity", 100).put("type", 1), token)
        val activity = open()
        assertEquals(10, rows(activity))
        // Row 0 is the most recent entry, the payment, which shows as a debit.
        assertTrue(row(activity, 0).findViewById<android.widget.TextView>(R.id.tvTransactionAmount).text.startsWith("- "))
        activity.binding.rvTransactions.smoothScrollToPosition(9)
        // Scrolling to the last row of the first page loads the second page of 2; after it arrives
        // there is no more data.
        waitUntil { idleFor(1); rows(activity) == 12 }
        assertTrue(!activity.viewModel.hasMoreData())

        shadowOf(activity).clickMenuItem(R.id.option_1)
        idleFor(0)
        val sheet = activity.supportFragmentManager.findFragmentByTag("TRANSACTION_FILTER")!!
        // Filtering to credits leaves 11 entries, so the first page is full again and more data
        // remains.
        sheet.requireView().findViewById<RadioGroup>(R.id.rgTransactionType).check(R.id.rbCredit)
        sheet.requireView().findViewById<View>(R.id.btnApplyFilter).performClick()
        waitUntil { activity.viewModel.getTransactionsLiveData().value?.status == co.valmera.app.ui.base.ResourceStatus.SUCCESS }
        idleFor(0, 100)
        assertEquals(10, rows(activity))
        assertTrue(activity.viewModel.hasMoreData())
        shadowOf(activity).clickMenuItem(R.id.option_1)
        idleFor(0)
        // Reopening the filter sheet keeps the credit choice that was applied.
        assertEquals(R.id.rbCredit, sheet.requireView().findViewById<RadioGroup>(R.id.rgTransactionType).checkedRadioButtonId)
    }

    @Test
    fun receiptsDownloadWithPermissionOrAskForIt() {
        val token = signIn("9000000018")
        topUp(token, 700.0)
        ServerStandIn.request("POST", "wallet/pay", JSONObject().put("amount", 5000).put("quantity", 100).put("type", 1), token)
        val activity = open()
        row(activity, 0).findViewById<View>(R.id.tvReceipt).performClick()
        // The payment in row 0 has no receipt yet, so clicking it only shows a toast.
        assertEquals(app.getString(R.string.receipt_not_generated_yet), ShadowToast.getTextOfLatestToast())

        row(activity, 1).findViewById<View>(R.id.tvReceipt).performClick()
        // Without storage permission the top-up receipt asks for it with this request code rather
        // than downloading.
        assertEquals(69, shadowOf(activity).lastRequestedPermission.requestCode)

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        row(activity, 1).findViewById<View>(R.id.tvReceipt).performClick()
        val intent = shadowOf(activity).nextStartedService
        assertEquals(DownloadPaymentReceiptService::class.java.name, intent.component!!.className)
        // The started service is only recorded by Robolectric, so the test builds it and runs its
        // start command itself.
        Robolectric.buildService(DownloadPaymentReceiptService::class.java, intent).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil { notifications.allNotifications.isNotEmpty() }
        val url = intent.getBundleExtra("param_bundle")!!.getString("param_download_url")!!
        // The receipt is saved in the app's downloads folder under "receipt_" followed by the last
        // path segment of the download URL.
        val file = File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "receipt_" + url.substringAfterLast('/'))
        assertTrue(file.readText().contains("Wallet top-up: 700"))
    }
}
