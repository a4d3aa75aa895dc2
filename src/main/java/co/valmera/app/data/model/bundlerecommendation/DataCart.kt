package co.valmera.app.data.model.bundlerecommendation

/** What a payment is for: the amount in rupees and the label the gateway reports it under. */
data class DataCart(val amount: Double, val label: String?)
