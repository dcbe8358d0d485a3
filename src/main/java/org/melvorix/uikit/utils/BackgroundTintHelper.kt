/*
 * Reads the view's background tint once and applies it to the background the view has at that
 * moment. A background set later is not tinted, but getBackgroundTintList still reports the list
 * that was read.
 */
package org.melvorix.uikit.utils

import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Reads android:backgroundTint of a view and tints its background with it.
 */
class BackgroundTintHelper(private val view: View) {

    private var tint: ColorStateList? = null

    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        view.context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.backgroundTint), defStyleAttr, 0).apply {
            tint = getColorStateList(view.context, 0)
            recycle()
        }
        // The drawable is mutated first, so the tint does not reach other views that share its
        // state.
        tint?.let { tint -> view.background?.let { DrawableCompat.setTintList(it.mutate(), tint) } }
    }

    fun getBackgroundTintList(): ColorStateList? = tint
}
