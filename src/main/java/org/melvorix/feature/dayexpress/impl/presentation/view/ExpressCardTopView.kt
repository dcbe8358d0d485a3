/*
 * The header of an express card: title, events count, total coefficient coloured by its trend, a
 * row of sport icons and an expand arrow. setExpandedShape keeps the arrow state, the background
 * drawable, the separator visibility and the expanded field in step. The coefficient text and its
 * colour are set by separate calls, so a caller must make both calls after a change.
 */
package org.melvorix.feature.dayexpress.impl.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import common.ColorAttrRes
import compat.DrawableLoader
import databinding.ExpressCardTopViewBinding
import designsystem.AttrRes
import drawables.ExpressDrawables
import org.melvorix.uikit.components.market.base.CoefficientState
import org.melvorix.uikit.utils.getColorByAttr
import org.melvorix.uikit.utils.obtainTheme
import org.melvorix.uikit.utils.resolveThemeAttr

class ExpressCardTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ExpressCardTopViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Records the last value passed to setExpandedShape so callers can read it. Assigning it
     * directly changes nothing on screen.
     */
    var expanded: Boolean = false

    init {
        // The arrow does not take touches, so taps on it reach whatever handles clicks on the
        // header.
        binding.arrowExpand.isClickable = false
    }

    fun setCoefficient(coefficient: String) {
        binding.tvCoefficient.text = coefficient
    }

    /**
     * DEFAULT maps to primary text, LOWER to static red and HIGHER to static green. The colour is
     * resolved against the theme named by the uikitTheme attribute rather than the context's own
     * theme. For example, LOWER resolves uikitStaticRed inside that theme.
     */
    fun setCoefficientColor(coefficientState: CoefficientState) {
        val coefficientColorAttr = when (coefficientState) {
            CoefficientState.DEFAULT -> AttrRes.uikitTextPrimary
            CoefficientState.LOWER -> AttrRes.uikitStaticRed
            CoefficientState.HIGHER -> AttrRes.uikitStaticGreen
        }
        val theme = obtainTheme(context, resolveThemeAttr(context, ColorAttrRes.uikitTheme))
        val coefficientColor = getColorByAttr(context, coefficientColorAttr, theme)
        binding.tvCoefficient.setTextColor(coefficientColor)
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setEventsCount(eventsCount: String) {
        binding.tvEventsCount.text = eventsCount
    }

    fun setEventsIcons(eventsIcons: List<Long>) {
        binding.showcaseExpress.setExpress(eventsIcons)
    }

    /**
     * With true, the arrow shows expanded, the expanded background is applied and the separator is
     * shown. With false, the collapsed background is applied and the separator becomes GONE.
     */
    fun setExpandedShape(isExpanded: Boolean) {
        expanded = isExpanded
        binding.arrowExpand.isExpanded = isExpanded
        binding.root.background = DrawableLoader.getDrawable(
            context,
            if (isExpanded) ExpressDrawables.express_header_expanded_background else ExpressDrawables.express_header_collapsed_background
        )
        binding.separator.isVisible = isExpanded
    }
}
