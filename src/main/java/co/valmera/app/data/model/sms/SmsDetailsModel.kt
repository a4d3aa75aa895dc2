package co.valmera.app.data.model.sms

data class SmsDetailsModel(val data: SmsDetailsData?) {
    /** The price list of SMS or email credits; perSmsCost is in paise. */
    data class SmsDetailsData(
        val perSmsCost: Float?, val minimumSMS: Long, val tax: Float?, val coinsAvailable: Long?,
        val coinsPerSms: Float?, val coinsPerPaise: Float?, val text: String?, val iconUrl: String?,
        val planId: Long?, val paymentId: Long?, val orderId: Long?)
}
