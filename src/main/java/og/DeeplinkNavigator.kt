/*
 * Adds the tab, when there is one, as a "tab" query parameter, then starts an ACTION_VIEW intent
 * for the deeplink.
 */
package og

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens an in-app deeplink at a tab. */
object DeeplinkNavigator {
    fun open(context: Context, deeplink: String, tab: String?) {
        val uri = Uri.parse(deeplink).buildUpon()
        tab?.let { uri.appendQueryParameter("tab", it) }
        context.startActivity(Intent(Intent.ACTION_VIEW, uri.build()))
    }
}
