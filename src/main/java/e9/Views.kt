package e9

import android.view.View
import co.valmera.app.utils.AppConstants
import extensions.gone
import extensions.toVisibility
import extensions.visible

fun hasText(text: String?) = !text.isNullOrBlank()

fun View.hide() = gone()

fun View.show() = visible()

fun visibilityOf(visible: Boolean) = visible.toVisibility()

/** The org setting is 1 when the wallet is on. */
fun isWalletEnabled(setting: Int?) = setting == AppConstants.YesNo.YES.value
