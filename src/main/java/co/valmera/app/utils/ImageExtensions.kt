package co.valmera.app.utils

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.net.URL
import kotlin.concurrent.thread

/** Shows [placeholder], then the image at [url] once it has loaded. */
fun ImageView.setImageUrl(url: String?, @DrawableRes placeholder: Int) {
    setImageResource(placeholder)
    if (url.isNullOrEmpty()) return
    thread {
        runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()?.let { post { setImageBitmap(it) } }
    }
}
