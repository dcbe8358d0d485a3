package images

import android.content.Context
import android.widget.ImageView
import org.melvorix.client1.R
import org.melvorix.ui_common.utils.image.GlideUtils

/** A statistic screen's header picture from [url]. */
fun loadImage(imageView: ImageView, context: Context, url: String) {
    GlideUtils.loadImage(imageView, url, R.drawable.statistic_header_default)
}

/**
 * The default header picture [defaultImageId] in [defaultImageVariant]; the pictures are not in the
 * project, so each is the plain placeholder.
 */
fun loadDefaultImage(imageView: ImageView, context: Context, defaultImageId: Long, defaultImageVariant: Int) {
    imageView.setImageResource(R.drawable.statistic_header_default)
}
