/*
 * Draws a count inside two circles, capping the shown text and coloring the outer circle from
 * contentBackground and the inner one from a caller-given color.
 */
package org.melvorix.ui_common.viewcomponents.layouts.frame

import ak.applyAttrColor
import ak.applyResColor
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import hi4.CircleCounterBinding
import kotlin.LazyThreadSafetyMode
import xj.AttrResources

class CircleCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CircleCounterBinding by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated and attached to this view on first access, from onAttachedToWindow or a setter,
        // whichever comes first.
        CircleCounterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the outer circle is recolored again after a detach and
        // reattach.
        binding.outerCircle.background.applyAttrColor(context, AttrResources.contentBackground)
    }

    fun setCount(count: Int) {
        // Values above 9 collapse: 12 shows "9+", 9 shows "9", and zero or negatives show as they
        // are, e.g. -1 gives "-1".
        binding.countText.text = if (count > 9) "9+" else count.toString()
    }

    fun setInternalColorRes(color: Int) {
        binding.innerCircle.background.applyResColor(context, color)
    }

    companion object {
    }
}
