/*
 * Tab layout in fixed mode whose tab labels shrink to fit. Each label autosizes uniformly, from
 * the tab style's native text size down to a minimum of minTextSizeSp, in steps of 0.1 sp
 * converted to pixels.
 */
package org.melvorix.ui_common.viewcomponents.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import org.melvorix.ui_common.utils.AndroidUtilities

open class TabLayoutFixed @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayoutBase(context, attrs) {
    /**
     * This is lazy, so it reads minTextSizeSp at the first configureTabText call, after
     * construction, and a subclass override takes effect.
     */
    private val minTextSizePx by lazy { AndroidUtilities.spToPx(context, minTextSizeSp) }
    private val textSizeGranularityPx by lazy { AndroidUtilities.spToPx(context, 0.1f) }

    open val minTextSizeSp: Float
        get() = 10f

    init {
        tabMode = MODE_FIXED
    }

    override fun configureTabText(position: Int, view: ViewGroup, textView: TextView, nativeTextView: TextView) {
        // The native label's current size becomes the autosize maximum, so text never grows past
        // the default tab style; toInt drops fractional pixels.
        val textSizePx = nativeTextView.textSize.toInt()
        // Sizes are given in pixels (unit 0)
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, minTextSizePx, textSizePx, textSizeGranularityPx, 0)
    }

    companion object
}
