/*
 * The middle row of an express card, showing one event. Text setters fill the match, championship
 * and score views. The event name, coefficient and coefficient state go to a single market child.
 * The sport icon is loaded from an id. One click listener is routed to both the root and the
 * market, so a tap on either one triggers the same action.
 */
package org.melvorix.feature.dayexpress.impl.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import common.ColorAttrRes
import databinding.ExpressCardMiddleViewBinding
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.uikit.components.market.base.CoefficientState
import sport.SportIconProvider

class ExpressCardMiddleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = ExpressCardMiddleViewBinding.inflate(LayoutInflater.from(context), this)

    fun setEventName(eventName: String) {
        binding.market.setDescriptionMarket(eventName)
    }

    fun setCoefficient(coefficient: String) {
        binding.market.setCoefficientMarket(coefficient)
    }

    fun setMatchName(matchName: String) {
        binding.tvMatchName.text = matchName
    }

    fun setChampName(champName: String) {
        binding.tvChampName.text = champName
    }

    fun setCoefficientState(coefficientState: CoefficientState) {
        binding.market.coefficientState = coefficientState
    }

    fun setScoreInfo(scoreInfo: String) {
        binding.tvScore.text = scoreInfo
    }

    /**
     * The sport id is mapped to an icon resource, which is then loaded through the GlideUtils
     * loadImage extension (brought into scope by with) using the textColorSecondary70 colour
     * attribute.
     */
    fun setSportIcon(sportId: Long) {
        with(GlideUtils) {
            binding.ivType.loadImage(SportIconProvider.getIcon(sportId), true, ColorAttrRes.textColorSecondary70)
        }
    }

    /**
     * The market also gets the listener because a clickable child handles its own taps rather than
     * passing them to the root. Passing null removes the listener from both views.
     */
    fun setOnViewClicked(listener: View.OnClickListener?) {
        binding.root.setOnClickListener(listener)
        binding.market.setOnClickListener(listener)
    }
}
