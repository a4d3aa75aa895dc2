package co.valmera.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes

/** A button that shows a label with an icon, or a spinner with a label while loading. */
class LoadingButton(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val progress = ProgressBar(context).apply { visibility = GONE }
    private val label = TextView(context)

    init {
        gravity = Gravity.CENTER
        addView(progress, LayoutParams(64, 64))
        addView(label)
    }

    fun setLoadingState(loading: Boolean, text: String, @DrawableRes icon: Int = 0) {
        progress.visibility = if (loading) VISIBLE else GONE
        label.text = text
        label.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
