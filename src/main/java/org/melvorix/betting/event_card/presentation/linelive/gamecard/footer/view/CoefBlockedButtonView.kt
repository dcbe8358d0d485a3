/*
 * Shows a locked coefficient slot as a rounded button with the same ripple background as the other
 * coefficient buttons. showBlocked draws it disabled and dimmed, and the first call also inflates
 * the layout. Together with the touch override below, this keeps the view visible but inert.
 */
package org.melvorix.betting.event_card.presentation.linelive.gamecard.footer.view

import ak.ColorCompat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import e80.CoefBlockedButtonBinding
import fi4.DrawableUtils
import kotlin.LazyThreadSafetyMode
import xj.AttrResources
import xj.DrawableResources

class CoefBlockedButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // Lazy, so the child layout is added only when showBlocked first runs.
        CoefBlockedButtonBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        setupBackground()
    }

    private fun setupBackground() {
        background = RippleDrawable(
            ColorStateList.valueOf(ColorCompat.getAttributeColor(context, AttrResources.ripple)),
            DrawableUtils.getDrawableCompat(context, DrawableResources.bg_rounded_corners_10dp),
            null
        )
    }

    fun showBlocked() = with(binding) {
        // Disables, shows and dims to 60% opacity in one step, so any earlier hidden or
        // full-opacity state is replaced.
        root.isEnabled = false
        root.visibility = VISIBLE
        root.alpha = 0.6f
    }

    // Consumes every touch so the blocked button never reacts to clicks.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    companion object
}
