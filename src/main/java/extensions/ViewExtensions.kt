/*
 * Small helpers for checking values and for setting a view's visibility, enabled look and shake.
 */
package extensions

import android.util.Patterns
import android.view.View
import android.view.animation.TranslateAnimation

fun String?.isEmail() = this != null && Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun Any?.isNotNull() = this != null

fun Boolean?.isTrue() = this == true

fun String?.isValidString() = !isNullOrBlank()

fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE

fun visibleIf(condition: Boolean) = condition.toVisibility()

/**
 * The inverse of visibleIf: true hides the view with GONE, and false shows it.
 */
fun goneIf(condition: Boolean) = (!condition).toVisibility()

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** Enables the view and dims it while disabled. */
fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

fun View.shake() {
    // Slides between 0 and 12 px in one run plus five 60 ms repeats, alternating direction, and
    // ends where it started.
    startAnimation(TranslateAnimation(0f, 12f, 0f, 0f).apply { duration = 60; repeatCount = 5; repeatMode = TranslateAnimation.REVERSE })
}
