package helper

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest

/**
 * The SMS Retriever hash of this app: the first 11 base64 characters of the SHA-256 of
 * "<package> <signature>", one per signing certificate.
 */
class AppSignatureHelper(private val context: Context) {
    @Suppress("DEPRECATION")
    fun getAppSignatures(): List<String> {
        val packageName = context.packageName
        val signatures = context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
        return signatures.orEmpty().map { signature ->
            val digest = MessageDigest.getInstance("SHA-256").digest("$packageName ${signature.toCharsString()}".toByteArray())
            Base64.encodeToString(digest.copyOfRange(0, 9), Base64.NO_PADDING or Base64.NO_WRAP).substring(0, 11)
        }
    }
}
