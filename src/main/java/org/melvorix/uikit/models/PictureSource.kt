package org.melvorix.uikit.models

import androidx.annotation.DrawableRes

/**
 * Where a picture comes from: a drawable resource, a drawable, a link (URL or path) or nothing.
 */
sealed interface PictureSource {
    data class Resource(@DrawableRes val resId: Int) : PictureSource
    data class Drawable(@DrawableRes val drawableRes: Int) : PictureSource
    data class DrawableLink(val drawable: android.graphics.drawable.Drawable?) : PictureSource
    data class Empty(val value: Any?) : PictureSource
    data class Source(val source: String) : PictureSource
    data class Url(val url: String) : PictureSource

    /** True when there is nothing to load. */
    fun isEmpty(): Boolean = model.let { it == null || it == "" }
}

/**
 * What Glide loads for this picture (null for none).
 */
val PictureSource.model: Any?
    get() = when (this) {
        is PictureSource.Resource -> resId
        is PictureSource.Drawable -> drawableRes
        is PictureSource.DrawableLink -> drawable
        is PictureSource.Empty -> null
        is PictureSource.Source -> source
        is PictureSource.Url -> url
    }
