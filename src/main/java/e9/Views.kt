package e9

import android.view.View

fun hasText(text: String?) = !text.isNullOrBlank()

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun visibilityOf(visible: Boolean) = if (visible) View.VISIBLE else View.GONE

/** The org setting is 1 when the wallet is on. */
fun isWalletEnabled(setting: Int?) = setting == 1
