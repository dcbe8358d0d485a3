package org.melvorix.ui_common.utils.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.shimmer.ShimmerFrameLayout
import ak.ColorCompat
import dd.DomainStorage
import imaging.ImageTransformation

/**
 * Loads pictures into image views with Glide. A host-relative path ("/static/img/…") is taken from
 * the API host (DomainStorage.baseUrl).
 */
object GlideUtils {

    /** The full address of [url]: a path starting with "/" goes to the API host. */
    fun fullUrl(url: String): String =
        if (url.startsWith("/")) DomainStorage.baseUrl.trimEnd('/') + url else url

    fun loadImage(imageView: ImageView, url: String) {
        request(imageView, url).into(imageView)
    }

    fun loadImage(imageView: ImageView, url: String, placeholder: Int) {
        request(imageView, url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    /**
     * Loads with a placeholder (shown while loading), an error picture (0 for the placeholder),
     * an optional circle crop and further transformations, in that order.
     */
    fun loadImage(
        imageView: ImageView,
        url: String,
        placeholder: Int,
        errorPlaceholder: Int,
        circle: Boolean,
        transformations: Array<ImageTransformation>,
    ) {
        val all = transformations.map(::glideTransformation) +
            if (circle) listOf(CircleCrop()) else emptyList()
        var builder = request(imageView, url).placeholder(placeholder)
            .error(if (errorPlaceholder != 0) errorPlaceholder else placeholder)
        if (all.isNotEmpty()) builder = builder.transform(*all.toTypedArray())
        builder.into(imageView)
    }

    /**
     * Loads [url] at [sizePx] square and hands the picture to [onLoaded]; [onError] gets the failure
     * after [placeholderRes] has been offered as the picture.
     */
    fun loadImage(
        context: Context,
        url: String,
        sizePx: Int,
        placeholderRes: Int,
        onLoaded: (Drawable) -> Unit,
        onError: () -> Unit,
    ) {
        Glide.with(context).load(fullUrl(url)).override(sizePx).into(object : CustomTarget<Drawable>(sizePx, sizePx) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = onLoaded(resource)

            override fun onLoadFailed(errorDrawable: Drawable?) {
                ContextCompat.getDrawable(context, placeholderRes)?.let(onLoaded)
                onError()
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
    }

    fun loadImageWebp(imageView: ImageView, url: String) = loadImage(imageView, url)

    fun ImageView.load(url: String, placeholder: Drawable?) = request(this, url).placeholder(placeholder).error(placeholder).into(this)

    /** A country's flag, on the API host. */
    fun getCountryImageUrl(countryId: Long): String = fullUrl("/static/img/countries/$countryId.png")

    fun clear(imageView: ImageView) {
        Glide.with(imageView).clear(imageView)
    }

    @JvmName("loadInto")
    fun ImageView.loadImage(url: String) = loadImage(this, url)

    @JvmName("loadIntoWithPlaceholder")
    fun ImageView.loadImage(url: String, placeholder: Int) = loadImage(this, url, placeholder)

    /** Loads [url], cropped to a circle if [circle], tinted with the colour of the theme [tintAttr] (0: none). */
    @JvmName("loadIntoTinted")
    fun ImageView.loadImage(url: String, circle: Boolean, tintAttr: Int) {
        var builder = request(this, url)
        if (circle) builder = builder.circleCrop()
        builder.into(this)
        imageTintList = if (tintAttr != 0) ColorCompat.getThemeColorStateList(context, tintAttr) else null
    }

    @JvmName("loadByPath")
    fun ImageView.load(url: String) = loadImage(this, url)

    @JvmName("loadByPathWithPlaceholder")
    fun ImageView.load(url: String, placeholder: Int) = loadImage(this, url, placeholder)

    @JvmName("loadByPathTinted")
    fun ImageView.load(url: String, circle: Boolean, tintAttr: Int) = loadImage(url, circle, tintAttr)

    /** Glide decodes no SVG here: the placeholder stands when the picture cannot be shown. */
    fun ImageView.loadSvgImage(url: String, placeholder: Int) = loadImage(this, url, placeholder)

    /** Loads [data] while the shimmer around this view (if any) runs; the shimmer stops when done. */
    fun ImageView.loadWithShimmer(data: String, placeholderResId: Int) {
        val shimmer = parent as? ShimmerFrameLayout
        shimmer?.startShimmer()
        request(this, data).placeholder(placeholderResId).error(placeholderResId)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    setImageDrawable(resource)
                    shimmer?.hideShimmer()
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    setImageDrawable(errorDrawable)
                    shimmer?.hideShimmer()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    setImageDrawable(placeholder)
                }
            })
    }

    /** Loads [url] cut as [cropType], [placeHolder] while loading and on failure. */
    fun ImageView.loadImage(cropType: ImageTransformation, url: String, placeHolder: Int) =
        loadImage(this, url, placeHolder, 0, false, arrayOf(cropType))

    /** Loads [url] (with the picture [imageSlugData] appended when given), round if [isCircle]. */
    fun loadImage(imageView: ImageView, url: String, isCircle: Boolean, imagePlaceHolderType: Int, imageSlugData: String) =
        loadImage(imageView, if (imageSlugData.isEmpty()) url else url.trimEnd('/') + "/" + imageSlugData, imagePlaceHolderType, 0, isCircle, emptyArray())

    private fun request(imageView: ImageView, url: String): RequestBuilder<Drawable> =
        Glide.with(imageView).load(fullUrl(url))

    private fun glideTransformation(transformation: ImageTransformation): Transformation<android.graphics.Bitmap> =
        when (transformation) {
            ImageTransformation.CenterCrop -> CenterCrop()
            ImageTransformation.CircleCrop -> CircleCrop()
            is ImageTransformation.RoundedCorners -> RoundedCorners(maxOf(1, transformation.radiusPx))
        }
}
