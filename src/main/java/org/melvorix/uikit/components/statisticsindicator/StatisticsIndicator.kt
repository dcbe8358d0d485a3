/*
 * Shows a center title between two side titles, each side with a progress bar, set from XML
 * attributes in init or later through the public setters. In onMeasure, after a first pass the
 * center title is given the width left over by the wider side title and margins. A second pass
 * runs only if that width changed, and then both bars' partial progress is pulled away from the
 * track ends. Progress handed to the setters is stored as given until the next measure pass clamps
 * it.
 */
package org.melvorix.uikit.components.statisticsindicator

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import bindings.StatisticsIndicatorBinding
import resources.DimenResources
import resources.StyleableResources
import resources.UiKitComponent

/**
 *  Statistics Indicator
 *
 *  Use [setTitle], [setLeftTitle], [setRightTitle] to set titles in your code
 *
 *  XML attributes
 *  - leftTitle - left indicator title
 *  - title - center title
 *  - rightTitle - right indicator title
 *  - leftProgress - left indicator progress (0-100)
 *  - rightProgress - right indicator progress (0-100)
 */
@UiKitComponent
public class StatisticsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Inflated with this view passed as parent; every setter and the measuring code read or write
     * views through it.
     */
    private val binding: StatisticsIndicatorBinding = StatisticsIndicatorBinding.inflate(LayoutInflater.from(context), this)

    public companion object {
        private const val PROGRESS_MAX = 100
    }

    init {
        val statisticsIndicatorStyleable = StyleableResources.StatisticsIndicator
        // No default style attribute or resource is applied, so only attributes on the tag count.
        // A missing title comes back null and clears the text, and a missing progress defaults to
        // 0. The array is recycled once all five reads are done.
        val typedArray = context.obtainStyledAttributes(attrs, statisticsIndicatorStyleable, 0, 0)
        setLeftTitle(typedArray.getString(StyleableResources.StatisticsIndicator_leftTitle))
        setTitle(typedArray.getString(StyleableResources.StatisticsIndicator_title))
        setRightTitle(typedArray.getString(StyleableResources.StatisticsIndicator_rightTitle))
        setLeftIndicator(typedArray.getInt(StyleableResources.StatisticsIndicator_leftProgress, 0))
        setRightIndicator(typedArray.getInt(StyleableResources.StatisticsIndicator_rightProgress, 0))
        typedArray.recycle()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val previousTitleWidth = binding.title.maxWidth
        adjustTitleWidth()
        // The first pass measured the title at its old width, so a second pass runs only when that
        // width changed.
        if (binding.title.maxWidth != previousTitleWidth) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        // Runs last because it needs the bars' final measured width.
        alignIndicators()
    }

    /**
     * Clamps partial indicator progress so it stays at least size_8 pixels away from either end
     */
    private fun alignIndicators() {
        // Integer division: a 400 px bar gives 4 px per percent, and a 16 px size_8 would then
        // give min 4 and max 96. A bar narrower than 100 px gives 0.
        val pixelsPerPercent = binding.leftIndicator.measuredWidth / PROGRESS_MAX
        // Too narrow to compute a limit, nothing to clamp
        if (pixelsPerPercent == 0) return
        val progressLimitPercent = resources.getDimensionPixelSize(DimenResources.size_8) / pixelsPerPercent

        val min = progressLimitPercent
        val max = PROGRESS_MAX - progressLimitPercent

        val indicatorLeft = binding.leftIndicator
        indicatorLeft.clampIndicatorProgress(min, max)

        val indicatorRight = binding.rightIndicator
        indicatorRight.clampIndicatorProgress(min, max)
    }

    /**
     * Raises progress from 1 below [min] to [min] and lowers progress from [max] below 100 to [max]
     */
    private fun ProgressBar.clampIndicatorProgress(min: Int, max: Int) {
        // Progress 0 and 100 fall outside both ranges and stay as they are, so only partial fills
        // move; with min 4 and max 96, 2 becomes 4 and 98 becomes 96.
        if(progress in 1 until min) {
            progress = min
        } else if (progress in max until PROGRESS_MAX) {
            progress = max
        }
    }

    /**
     * Adjusts center title width, so it wouldn't intersect with side titles
     */
    private fun adjustTitleWidth() {
        val sidesTitleMaxWidth = maxOf(binding.leftTitle.measuredWidth, binding.rightTitle.measuredWidth)
        val titleSideMargin = resources.getDimensionPixelSize(DimenResources.space_8)
        val parentWidth = binding.root.measuredWidth
        // Reserves the wider side title plus margin on each side. For example, with parent 360,
        // sides 80 and 60 and margin 8, the width is 360 - (80 + 8) * 2 = 184.
        val maxTitleWidth = parentWidth - ((sidesTitleMaxWidth + titleSideMargin) * 2)
        // setWidth sets both min and max width and requests a new layout, so it is skipped when
        // both bounds already match.
        if (binding.title.minWidth != maxTitleWidth || binding.title.maxWidth != maxTitleWidth) {
            binding.title.setWidth(maxTitleWidth)
        }
    }

    public fun setLeftIndicator(progress: Int) {
        binding.leftIndicator.progress = progress
    }

    public fun setLeftIndicatorColor(@ColorRes color: Int) {
        binding.leftIndicator.progressTintList = ContextCompat.getColorStateList(context, color)
    }

    public fun setLeftTitle(@StringRes title: Int) {
        setLeftTitle(context.getString(title))
    }

    public fun setLeftTitle(title: CharSequence?) {
        binding.leftTitle.text = title
    }

    public fun setRightIndicator(progress: Int) {
        binding.rightIndicator.progress = progress
    }

    public fun setRightIndicatorColor(@ColorRes color: Int) {
        binding.rightIndicator.progressTintList = ContextCompat.getColorStateList(context, color)
    }

    public fun setRightTitle(@StringRes title: Int) {
        setRightTitle(context.getString(title))
    }

    public fun setRightTitle(title: CharSequence?) {
        binding.rightTitle.text = title
    }

    public fun setTitle(@StringRes title: Int) {
        setTitle(context.getString(title))
    }

    public fun setTitle(title: CharSequence?) {
        binding.title.text = title
    }

}
