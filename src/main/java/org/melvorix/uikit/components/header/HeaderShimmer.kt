/*
 * Shows a shimmering placeholder header whose title and button placeholders can be switched on or
 * off. The binding is inflated into this ConstraintLayout at construction, then the showTitle
 * attribute (default true) and the showButton attribute (default false) set those placeholders.
 * The animation follows the view's life: it runs from attach or a switch to VISIBLE until detach
 * or any other visibility.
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
import databinding.HeaderShimmerBinding

@Keep
class HeaderShimmer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(
    context,
    attrs,
), HeaderComponent {

    private val binding = HeaderShimmerBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            StyleableRes.HeaderShimmer,
            0,
            0,
        )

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
     * Both INVISIBLE and GONE stop the shimmer, and a return to VISIBLE starts it again.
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
