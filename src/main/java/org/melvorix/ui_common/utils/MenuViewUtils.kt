package org.melvorix.ui_common.utils

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import org.melvorix.uikit.components.cells.left.CellLeftIcon
import org.melvorix.uikit.components.views.LoadableImageView

/** This many dp in pixels. */
val Int.dpToPx: Int get() = kotlin.math.ceil(this * Resources.getSystem().displayMetrics.density).toInt()

/** Stops the picture this view loads and empties it (a recycled row must not show the last one). */
fun ImageView.clearImage() {
    Glide.with(this).clear(this)
    setImageDrawable(null)
}

/** Drops the icon and background the cell was loading for its last row. */
fun CellLeftIcon.prepare() {
    clearIconTarget()
    clearBackgroundTarget()
    setIconDrawable(null)
}

/** Stops the loading and empties the picture before the view shows another one. */
fun LoadableImageView.resetState() {
    clearLoading()
    setImageDrawable(null)
}

/** An image in text, centred on the text line. */
class DrawableImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val image = drawable
        canvas.save()
        canvas.translate(x, (top + bottom - image.bounds.height()) / 2f)
        image.draw(canvas)
        canvas.restore()
    }
}
