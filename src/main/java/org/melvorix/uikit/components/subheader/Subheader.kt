/*
 * A one-row header view that arranges an icon, a title and a button by hand, mirroring their
 * positions for right-to-left layouts. XML attributes supply the starting title, button text,
 * button icon, icon and placeholder through the same setters callers use later. onMeasure sizes
 * the other children first, derives the row height from the icon, then gives the title an exact
 * width equal to what the icon, the button and their gaps leave. onLayout reads those measured
 * sizes, so it depends on measurement having run. Whether the icon holds a drawable decides if
 * room is reserved for it in both passes.
 */
package org.melvorix.uikit.components.subheader

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import databinding.SubheaderBinding
import org.melvorix.uikit.utils.AttributeUtils
import uikit.DimenRes
import uikit.Keep
import uikit.StyleableRes

/**
 * Kept by this annotation and built with optional XML attributes via the generated overloads.
 */
@Keep
class Subheader @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null
) : FrameLayout(context, attr) {

    /**
     * Inflating with this view as parent attaches the icon, title and button as direct children,
     * which the measure loops walk through childCount.
     */
    private val binding = SubheaderBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Added above and below the icon to form the row height, and used as the icon's top offset in
     * both layout directions.
     */
    private val verticalMargin = resources.getDimensionPixelSize(DimenRes.space_2)
    /**
     * Gap between icon and title, subtracted from the title width in onMeasure and added to the
     * title's left edge in left-to-right layout.
     */
    private val iconMargin = resources.getDimensionPixelSize(DimenRes.space_4)
    private val buttonMargin = resources.getDimensionPixelSize(DimenRes.space_8)

    init {
        // The TypedArray must stay open until every attribute below is read, and is released by
        // recycle at the end of init.
        val array = context.obtainStyledAttributes(
            attr,
            StyleableRes.Subheader,
            0,
            0
        )

        with(binding.title) {
            // Left-to-right titles are cut at the end to one line; otherwise the cut moves to the
            // start and setSingleLine is used.
            if (layoutDirection == LAYOUT_DIRECTION_LTR) {
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
            } else {
                ellipsize = TextUtils.TruncateAt.START
                setSingleLine()
            }
        }

        setTitle(
            AttributeUtils.getText(
                array,
                context,
                StyleableRes.Subheader_title
            )
        )

        // Null or empty button text leaves the button GONE.
        setButtonText(
            AttributeUtils.getText(
                array,
                context,
                StyleableRes.Subheader_buttonText
            )
        )

        setButtonIcon(
            drawable = array.getDrawable(
                StyleableRes.Subheader_buttonIcon
            )
        )

        // A missing icon attribute gives null, which hides the icon and removes its width from the
        // title's space.
        setIcon(
            icon = array.getDrawable(
                StyleableRes.Subheader_icon
            )
        )

        binding.icon.setPlaceholder(
            array.getDrawable(
                StyleableRes.Subheader_placeholder
            )
        )

        array.recycle()
    }

    /**
     * Delegates to the icon view with the URL and placeholder resource; unlike setIcon it does not
     * change the icon's visibility.
     */
    fun loadIcon(url: String, @DrawableRes placeholder: Int) {
        binding.icon.load(
            url,
            placeholder
        )
    }

    // Measures every child except the title exactly at its own size, at most the row's size.
    private fun measureChildrenExactly(widthMeasureSpec: Int, finalHeight: Int) {
        for (index in 0 until childCount) {
            val child: View = getChildAt(index)

            // The title already got its leftover width in onMeasure, so measuring it again here
            // would overwrite that width.
            if (child == binding.title) continue
            val childWidth = minOf(child.measuredWidth, MeasureSpec.getSize(widthMeasureSpec))
            val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, EXACTLY)
            val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(minOf(child.measuredHeight, finalHeight), EXACTLY)
            measureChild(child, childWidthMeasureSpec, childHeightMeasureSpec)
        }
    }

    private fun layoutLtr(
        verticalMarginIcon: Int = 0,
        leftMarginSubHeader: Int = 0,
        rightMarginButton: Int = 0,
        parentHeight: Int,
        parentWidth: Int
    ) {
        // Reads sizes set by onMeasure, so this must only run after measurement.
        val iconWidth: Int = binding.icon.measuredWidth
        val iconHeight: Int = binding.icon.measuredHeight
        val titleWidth: Int = binding.title.measuredWidth
        val titleHeight: Int = binding.title.measuredHeight
        val buttonWidth: Int = binding.button.measuredWidth
        val buttonHeight: Int = binding.button.measuredHeight

        // The icon sits at the left edge, offset down by the top margin onLayout passes.
        binding.icon.layout(
            0,
            verticalMarginIcon,
            + 0 + iconWidth,
            verticalMarginIcon + iconHeight
        )

        // Centres the button vertically, e.g. height 48 and button 32 give a top of 8.
        val buttonTopPadding = (parentHeight - buttonHeight) / 2

        binding.button.layout(
            parentWidth - buttonWidth,
            buttonTopPadding,
            parentWidth - buttonWidth + buttonWidth,
            buttonTopPadding + buttonHeight
        )

        val titleTopPadding = (parentHeight - titleHeight) / 2
        // With a 24 px icon and a 16 px gap the title starts at 40; with no drawable it starts at
        // the left edge.
        val leftMargin = if (binding.icon.drawable != null) {
            iconWidth + leftMarginSubHeader
        } else {
            0
        }

        binding.title.layout(
            leftMargin,
            titleTopPadding,
            leftMargin + titleWidth,
            titleTopPadding + titleHeight
        )
    }

    private fun layoutRtl(
        verticalMarginIcon: Int,
        parentHeight: Int,
        parentWidth: Int
    ) {
        val iconWidth: Int = binding.icon.measuredWidth
        val iconHeight: Int = binding.icon.measuredHeight
        val titleWidth: Int = binding.title.measuredWidth
        val titleHeight: Int = binding.title.measuredHeight
        val buttonWidth: Int = binding.button.measuredWidth
        val buttonHeight: Int = binding.button.measuredHeight

        // In right-to-left the icon is pinned to the right edge.
        val leftIcon = parentWidth - iconWidth

        binding.icon.layout(
            leftIcon,
            verticalMarginIcon,
            leftIcon + iconWidth,
            verticalMarginIcon + iconHeight
        )

        val subheadrTopPadding = (parentHeight - titleHeight) / 2
        // The title's right edge touches the icon's left edge, or the view's right edge when there
        // is no drawable.
        val rightMargin = if (binding.icon.drawable != null) {
            leftIcon
        } else {
            parentWidth
        }

        binding.title.layout(
            rightMargin - titleWidth,
            subheadrTopPadding,
            rightMargin,
            subheadrTopPadding + titleHeight
        )

        val buttonTopPadding = (parentHeight - buttonHeight) / 2

        // The button moves to the left edge, mirroring left-to-right.
        binding.button.layout(
            0,
            buttonTopPadding,
            0 + buttonWidth,
            buttonTopPadding + buttonHeight
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Sizes are relative, since children are placed in this view's own coordinates.
        val h = bottom - top
        val w = right - left

        if (layoutDirection == LAYOUT_DIRECTION_LTR) {
            layoutLtr(
                verticalMarginIcon = verticalMargin,
                parentHeight = h,
                parentWidth = w,
                leftMarginSubHeader = iconMargin,
                rightMarginButton = buttonMargin
            )
        } else {
            // Both branches pass verticalMargin as the icon's top offset.
            layoutRtl(
                verticalMargin,
                h,
                w
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // First pass gives the icon and button the measured sizes read below.
        measureChildren(
            widthMeasureSpec,
            heightMeasureSpec
        )

        // E.g. a 40 px icon with 4 px margins yields 48 px before the parent's spec is applied.
        val viewHeight = verticalMargin + binding.icon.measuredHeight + verticalMargin
        val finalHeight = resolveSize(viewHeight, heightMeasureSpec)

        val iconWidth = binding.icon.measuredWidth
        val buttonSpace = if (binding.button.visibility != View.GONE) {
            binding.button.measuredWidth + buttonMargin
        } else {
            0
        }

        // The title takes the width left over by the icon (if shown) and the button (if shown).
        val titleWidth = if (binding.icon.drawable != null) {
            // E.g. 360 wide minus icon 40, gap 8, button 80 and gap 16 leaves 216 for the title.
            MeasureSpec.getSize(widthMeasureSpec) - iconWidth - iconMargin - buttonSpace
        } else {
            MeasureSpec.getSize(widthMeasureSpec) - buttonSpace
        }

        measureChild(
            binding.title,
            MeasureSpec.makeMeasureSpec(titleWidth, EXACTLY),
            MeasureSpec.makeMeasureSpec(finalHeight, EXACTLY)
        )

        // The title, already measured, is skipped by this helper.
        measureChildrenExactly(widthMeasureSpec, finalHeight)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), finalHeight)
    }

    /**
     * Passing null removes the current listener.
     */
    fun setButtonClickListener(listener: OnClickListener?) {
        binding.button.setOnClickListener(
            listener
        )
    }

    fun setButtonIcon(@DrawableRes drawable: Int) {
        setButtonIcon(ContextCompat.getDrawable(context, drawable))
    }

    fun setButtonIcon(drawable: Drawable?) {
        binding.button.setIcon(drawable)
    }

    fun setButtonText(@StringRes text: Int) {
        setButtonText(context.getString(text))
    }

    fun setButtonText(text: CharSequence?) {
        binding.button.text = text
        // An empty string hides the button just like null.
        binding.button.visibility = if (text.isNullOrEmpty().not()) View.VISIBLE else View.GONE
    }

    fun setIcon(@DrawableRes icon: Int) {
        setIcon(ContextCompat.getDrawable(context, icon))
    }

    fun setIcon(icon: Drawable?) {
        binding.icon.setImageDrawable(icon)
        // The drawable null check in measure and layout then drops the icon's space too.
        binding.icon.visibility = if (icon == null) View.GONE else View.VISIBLE
    }

    fun setTitle(@StringRes text: Int) {
        setTitle(context.getString(text))
    }

    fun setTitle(text: CharSequence?) {
        // The title is never hidden; its truncation comes from the settings made in init.
        binding.title.text = text
    }
}
