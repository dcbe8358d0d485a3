/*
 * Shows the "show more" slot of a coefficient group as a rounded ripple button with an icon. It
 * also stores a group and index pair through setPosition, which getPosition returns unchanged.
 * Both values start at -1 until they are set.
 */
package org.melvorix.betting.event_card.presentation.linelive.gamecard.footer.view

import ak.ColorCompat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import e80.CoefShowMoreButtonBinding
import fi4.DrawableUtils
import kotlin.LazyThreadSafetyMode
import xj.AttrResources
import xj.DrawableResources

class CoefShowMoreButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated on first access, which happens in show; NONE means no synchronization.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CoefShowMoreButtonBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * -1 marks a position that was never assigned; getPosition then returns (-1, -1).
     */
    private var groupPosition = -1
    private var indexPosition = -1

    init {
        setupBackground()
    }

    /**
     * Forces both the root and the icon visible, undoing any earlier hiding.
     */
    fun show() = with(binding) {
        root.visibility = VISIBLE
        ivShowMore.visibility = VISIBLE
    }

    private fun setupBackground() {
        background = RippleDrawable(
            ColorStateList.valueOf(ColorCompat.getAttributeColor(context, AttrResources.ripple)),
            DrawableUtils.getDrawableCompat(context, DrawableResources.bg_rounded_corners_10dp),
            null
        )
    }

    fun setPosition(
        groupPosition: Int,
        indexPosition: Int
    ) {
        this.groupPosition = groupPosition
        this.indexPosition = indexPosition
    }

    /**
     * Returns the pair as (group, index), in the order setPosition received them.
     */
    fun getPosition(): Pair<Int, Int> {
        return groupPosition to indexPosition
    }
}
