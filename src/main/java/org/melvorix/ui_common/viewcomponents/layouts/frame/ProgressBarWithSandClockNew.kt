/*
 * A FrameLayout that shows a sand clock whose bottom image rotates. The constructor reads an
 * optional color attribute. When that color is set, it tints both clock images and makes them
 * fully opaque. One rotate animation is loaded at construction and restarted on the bottom image
 * whenever the view is attached.
 */
package org.melvorix.ui_common.viewcomponents.layouts.frame

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import hi4.ProgressBarWithSandClockNewBinding
import kotlin.LazyThreadSafetyMode
import org.melvorix.ui_common.UiCommonStyleable
import xj.AnimResources

class ProgressBarWithSandClockNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ProgressBarWithSandClockNewBinding by lazy(LazyThreadSafetyMode.NONE) {
        // The binding is first touched in init only when a color is set; otherwise inflation waits
        // until onAttachedToWindow.
        ProgressBarWithSandClockNewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Loaded once at construction and reused on every start, so all starts share one Animation
     * instance.
     */
    private val rotateAnimation: Animation = AnimationUtils.loadAnimation(context, AnimResources.rotate)

    init {
        context.obtainStyledAttributes(attrs, UiCommonStyleable.ProgressBarWithSandClockNew).run {
            val sandClockColor = getColor(UiCommonStyleable.ProgressBarWithSandClockNew_color, 0)
            // 0 is both the default and fully transparent, so a color of 0 counts as unset and the
            // layout keeps its own tint and alpha.
            if (sandClockColor != 0) {
                val tintList = ColorStateList.valueOf(sandClockColor)
                binding.sandClockTop.imageTintList = tintList
                binding.sandClockBottom.imageTintList = tintList
                binding.sandClockTop.alpha = 1f
                binding.sandClockBottom.alpha = 1f
            }
            // The TypedArray is recycled only after the color has been read, and it must not be
            // used after this.
            recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        //start rotate animation
        binding.sandClockBottom.startAnimation(rotateAnimation)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        binding.sandClockBottom.clearAnimation()
    }
}
