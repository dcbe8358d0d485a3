/*
 * Builds one Glide request per call for the given image view. The picture's model is loaded, and
 * the constructor's transformations are applied when there are any. A placeholder model also
 * serves as the error image, and the caller's callbacks receive the load and failure events.
 */
package org.melvorix.uikit.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.melvorix.uikit.models.PictureSource
import org.melvorix.uikit.models.model

/**
 * Loads pictures into an image view with Glide, through the view's own transformations if it has any; the
 * placeholder shows while loading and on error.
 */
class ImageLoadHelper(private val imageView: ImageView, private vararg val transformations: BitmapTransformation) {

    fun loadImage(
        picture: PictureSource,
        placeholder: PictureSource? = null,
        onLoaded: (Drawable) -> Boolean = { false },
        onError: (GlideException?) -> Boolean = { false },
    ) {
        val placeholderModel = placeholder?.model
        val request = Glide.with(imageView).load(picture.model).let {
            if (transformations.isEmpty()) it else it.transform(*transformations)
        }
        // Only Int resource ids and Drawables are used as placeholders; any other model leaves the
        // request with no placeholder or error image.
        val placed = when (placeholderModel) {
            is Int -> request.placeholder(placeholderModel).error(placeholderModel)
            is Drawable -> request.placeholder(placeholderModel).error(placeholderModel)
            else -> request
        }
        // If a callback returns true, Glide treats the event as handled and does not set the
        // resource or error image on the view itself; the default callbacks return false.
        placed.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) =
                onError(e)

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean,
            ) = onLoaded(resource)
        }).into(imageView)
    }

    fun clear() {
        Glide.with(imageView).clear(imageView)
    }
}
