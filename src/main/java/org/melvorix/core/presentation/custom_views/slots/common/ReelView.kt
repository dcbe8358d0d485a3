package org.melvorix.core.presentation.custom_views.slots.common

import android.graphics.drawable.Drawable

/** One reel's visible cells: their images and the dimming of the cells not in a combination. */
interface ReelView {
    fun resetAlpha()
    fun isBlurred(): Boolean
    fun viewCount(): Int
    fun animateAlpha(alpha: BooleanArray)
    fun setRes(drawables: Array<Drawable>)
}
