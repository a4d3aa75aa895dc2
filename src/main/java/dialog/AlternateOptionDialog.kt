package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import co.valmera.app.R

/** Offers to sign in with the other credential when this one has no account. */
class AlternateOptionDialog(context: Context, message: String?, listener: Listener) : AlertDialog(context) {
    interface Listener {
        fun onNegativeClick()
        fun onPositiveClick()
    }

    init {
        setMessage(message ?: context.getString(R.string.try_alternate_login))
        setButton(BUTTON_POSITIVE, context.getString(R.string.use_other_option)) { _, _ -> listener.onPositiveClick() }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.go_back)) { _, _ -> listener.onNegativeClick() }
    }
}
