package co.valmera.app.data.model.antmedia

/** One answer option: its text, and the index shown when the text is null or empty. */
data class OptionData(val text: String?, val index: String?)
