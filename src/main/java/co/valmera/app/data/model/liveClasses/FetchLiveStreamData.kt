package co.valmera.app.data.model.liveClasses

data class FetchLiveStreamModel(val data: FetchLiveStreamData?)

/** The price list of live-class hours; perLiveCost is in rupees. */
data class FetchLiveStreamData(
    val perLiveCost: Float?, val minimumLive: Long?, val tax: Float?, val coinsAvailable: Long?,
    val coinsPerLiveHour: Float?, val coinsPerPaise: Float?, val text: String?, val iconUrl: String?,
    val planId: Long?, val paymentId: Long?, val orderId: Long?)
