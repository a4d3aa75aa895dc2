/*
 * Fetches one receipt per start request on a background thread, reports the result in a
 * notification and then stops itself.
 */
package co.valmera.app.ui.tutor.feemanagement.downloadreceipt

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import co.valmera.app.R
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads a receipt (param_bundle → param_download_url) into the app's downloads folder and posts
 * a notification when it is there.
 */
class DownloadPaymentReceiptService : Service() {
    /**
     * Returning null makes the service start-only; it cannot be bound.
     */
    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start without a url does nothing.
        val url = intent?.getBundleExtra("param_bundle")?.getString("param_download_url") ?: return START_NOT_STICKY
        thread {
            // Names the file after the URL's last path segment, so .../files/123.pdf becomes
            // receipt_123.pdf.
            val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "receipt_${Uri.parse(url).lastPathSegment}")
            val downloaded = runCatching { URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } } }.isSuccess
            val manager = NotificationManagerCompat.from(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists changes nothing, so doing it on every
                // download has no extra effect.
                manager.createNotificationChannel(NotificationChannel("receipts", getString(R.string.receipts), NotificationManager.IMPORTANCE_DEFAULT))
            }
            // Using startId as the notification id gives each download its own notification.
            manager.notify(startId, NotificationCompat.Builder(this, "receipts")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(getString(if (downloaded) R.string.receipt_downloaded else R.string.receipt_download_failed))
                .setContentText(file.name)
                .build())
            // Stops the service only if no later start has arrived, so concurrent downloads are
            // not cut short.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }
}
