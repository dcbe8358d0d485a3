package imageloading

import android.widget.ImageView
import org.melvorix.ui_common.utils.image.GlideUtils

/** Game pictures of the games lists: [url] (host-relative or full), [placeholder] until it loads. */
object GameImageLoader {
    fun loadImage(url: String, imageView: ImageView, placeholder: Int) = GlideUtils.loadImage(imageView, url, placeholder)
}
