package co.valmera.app.utils

import java.text.NumberFormat
import java.util.Locale

/** Formats amounts in rupees, as "₹1,250.50". */
class CurrencyFormatter private constructor() {
    /** [value] is a number as text; text that is not a number is returned as it is. */
    fun format(value: String, decimals: Int = 2): String {
        val amount = value.toDoubleOrNull() ?: return value
        return NumberFormat.getCurrencyInstance(Locale("en", "IN")).apply {
            minimumFractionDigits = decimals
            maximumFractionDigits = decimals
        }.format(amount)
    }

    companion object {
        private val instance = CurrencyFormatter()

        fun instance() = instance
    }
}
