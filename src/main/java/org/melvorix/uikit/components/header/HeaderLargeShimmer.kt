/*
 * Shows a shimmering placeholder for the large header, with title and button placeholders that can
 * be hidden. The layout is inflated into this ConstraintLayout at construction. The HeaderShimmer
 * attributes then choose which placeholders show: the title by default, the button only when
 * requested. The shimmer starts when the view is attached or made visible, and it stops when the
 * view is detached or set to invisible or gone.
 */
package org.melvorix.uikit.components.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import uikit.Keep
import uikit.StyleableRes
import org.melvorix.uikit.utils.startShimmer
import org.melvorix.uikit.utils.stopShimmer
import databinding.HeaderLargeShimmerBinding

@Keep
class HeaderLargeShimmer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(
    context,
    attrs,
), HeaderComponent {

    private val binding = HeaderLargeShimmerBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableRes.HeaderShimmer,
            0,
            0,
        )

        // Reads the same styleable as HeaderShimmer, so one attribute set configures both
        // placeholder headers.
        setTitleVisible(typedArray.getBoolean(StyleableRes.HeaderShimmer_showTitle, true))
        setButtonVisible(typedArray.getBoolean(StyleableRes.HeaderShimmer_showButton, false))

        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startShimmer(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopShimmer(this)
    }

    fun setTitleVisible(isVisible: Boolean) {
        binding.title.isVisible = isVisible
    }

    fun setButtonVisible(isVisible: Boolean) {
        binding.button.isVisible = isVisible
    }

    /**
     * Any value but VISIBLE stops the animation, so a hidden placeholder does not keep shimmering.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            startShimmer(this)
        } else {
            stopShimmer(this)
        }
    }
}
