package co.valmera.app.data.model.credit

data class HeaderModel(val data: HeaderData?)

/** The credits left of each kind. */
data class HeaderData(val smsCount: Long?, val emailCount: Long?, val liveCreditCount: Long?)
