/*
 * Fixed codes shared across screens: a 0/1 yes-no flag, OTP event names, and the transaction and
 * payment status strings.
 */
package co.valmera.app.utils

object AppConstants {
    enum class YesNo(val value: Int) { NO(0), YES(1) }

    enum class OtpEventType(val eventType: String) { LOGIN("login"), SIGNUP("signup") }

    enum class TransactionStatus(val value: String) { SUCCESS("SUCCESS"), PENDING("PENDING"), FAILURE("FAILURE") }

    enum class PaymentStatus(val value: String) { SUCCESS("SUCCESS"), PENDING("PENDING"), FAILURE("FAILURE") }
}
