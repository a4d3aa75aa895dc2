/*
 * An alert with the given heading and description and a single OK button that dismisses it.
 */
package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Tells where the OTP was sent. */
class OtpSentDialog(context: Context, description: String?, heading: String?) : AlertDialog(context) {
    init {
        setTitle(heading)
        setMessage(description)
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> dismiss() }
    }
}
