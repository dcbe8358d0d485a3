package org.melvorix.uikit.components.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.google.android.material.imageview.ShapeableImageView
import compat.DrawableLoader
import org.melvorix.uikit.models.PictureSource
import org.melvorix.uikit.utils.ImageLoadHelper

/**
 * An image view (shapeable) that loads pictures with Glide and shows its placeholder while loading
 * and on failure.
 */
open class LoadableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ShapeableImageView(context, attrs, defStyleAttr) {

    private val loader = ImageLoadHelper(this)
    private var placeholderDrawable: Drawable? = null
    private var onLoading: (() -> Unit)? = null
    private var onLoaded: ((Drawable) -> Boolean)? = null
    private var onLoadFailed: (() -> Unit)? = null

    val placeholder: Drawable?
        get() = placeholderDrawable

    open fun setPlaceholder(placeholder: Drawable?) {
        placeholderDrawable = placeholder
    }

    /** Called when a URL load starts. */
    fun setOnLoading(listener: (() -> Unit)?) {
        onLoading = listener
    }

    /** Called with the loaded drawable; true means the listener has set it itself. */
    fun setOnLoaded(listener: ((Drawable) -> Boolean)?) {
        onLoaded = listener
    }

    /** Called when a URL load fails (the placeholder is shown). */
    fun setOnLoadFailed(listener: (() -> Unit)?) {
        onLoadFailed = listener
    }

    fun load(url: String, @DrawableRes placeHolder: Int) = load(url, DrawableLoader.getDrawable(context, placeHolder))

    fun load(url: String, placeHolder: Drawable? = placeholder) {
        onLoading?.invoke()
        loader.loadImage(PictureSource.Url(url), PictureSource.DrawableLink(placeHolder), { onLoaded?.invoke(it) ?: false }, { onLoadFailed?.invoke(); false })
    }

    fun loadImage(url: String, placeholder: Drawable? = this.placeholder) = load(url, placeholder)

    fun loadImage(picture: PictureSource, placeholder: PictureSource?, onLoaded: (Drawable) -> Boolean) =
        loadPicture(picture, placeholder, onLoaded)

    /**
     * Loads [mainUrl]; when it fails, loads [fallbackUrl]. The callbacks get the loaded drawable.
     */
    fun loadWithFallback(
        mainUrl: String,
        fallbackUrl: String,
        placeHolder: Drawable? = placeholder,
        onMainSuccess: (Drawable) -> Unit = {},
        onFallbackSuccess: (Drawable) -> Unit = {},
    ) {
        loader.loadImage(
            PictureSource.Url(mainUrl),
            PictureSource.DrawableLink(placeHolder),
            onLoaded = { onMainSuccess(it); false },
            onError = {
                post {
                    loader.loadImage(
                        PictureSource.Url(fallbackUrl),
                        PictureSource.DrawableLink(placeHolder),
                        onLoaded = { drawable -> onFallbackSuccess(drawable); false },
                    )
                }
                false
            },
        )
    }

    fun loadPicture(
        picture: PictureSource,
        placeholder: PictureSource?,
        onLoaded: (Drawable) -> Boolean = { false },
        onError: (GlideException?) -> Boolean = { false },
    ) = loader.loadImage(picture, placeholder, onLoaded, onError)

    /** Loads [url] and shows the view, or hides it when there is no URL. */
    fun showOrHide(url: String?, placeholder: Drawable?) {
        isVisible = !url.isNullOrEmpty()
        if (!url.isNullOrEmpty()) load(url, placeholder)
    }

    fun clearLoading(view: ImageView = this) = Glide.with(view).clear(view)
}
