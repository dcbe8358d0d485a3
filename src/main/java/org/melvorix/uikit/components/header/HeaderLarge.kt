/*
 * Draws a one-row header with an optional icon, a title of up to two lines, a tag, a badge and a
 * button, at a fixed height. The setters drive the child views of the inflated binding. The title
 * is not a view: it is a StaticLayout drawn by hand. onMeasure runs first and stores the title
 * width, the chosen paint and the title's start edge in fields. onLayout places the icon, tag and
 * badge around that title, and dispatchDraw paints the title over the children, with right-to-left
 * direction mirroring every position.
 */
package org.melvorix.uikit.components.header

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import uikit.DimenRes
import uikit.Keep
import uikit.StyleRes
import uikit.StyleableRes
import org.melvorix.uikit.utils.StaticLayoutUtils
import org.melvorix.uikit.utils.TextAppearanceUtils
import org.melvorix.uikit.utils.TextFormatUtils
import org.melvorix.uikit.utils.ViewLayoutUtils
import org.melvorix.uikit.utils.getColorStateList
import org.melvorix.uikit.utils.getText
import databinding.HeaderLargeBinding

@Keep
class HeaderLarge @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : FrameLayout(context, attr), HeaderComponent {

    /**
     * Inflated into this view on first access, which happens in init through the setters, so every
     * child exists before the first measure.
     */
    private val binding by lazy { HeaderLargeBinding.inflate(LayoutInflater.from(context), this) }

    private val headerHeight = resources.getDimensionPixelSize(DimenRes.size_40)
    private val iconSpacing = resources.getDimensionPixelSize(DimenRes.space_8)
    private val tagSpacing = resources.getDimensionPixelSize(DimenRes.space_6)
    private val buttonSpacing = resources.getDimensionPixelSize(DimenRes.space_8)

    private val titlePaint = TextPaint().apply {
        TextAppearanceUtils.loadTextAppearance(
            this,
            context,
            StyleRes.TextStyle_Title_Bold_M_TextPrimary,
        )
        isAntiAlias = true
    }

    /**
     * Used whenever the full-size title is too wide; the textSize set after the appearance loads
     * overrides whatever size that style gives.
     */
    private val titleShrinkPaint = TextPaint().apply {
        TextAppearanceUtils.loadTextAppearance(
            this,
            context,
            StyleRes.TextStyle_Title_Bold_M_Shrink_TextPrimary,
        )
        textSize = resources.getDimension(DimenRes.text_12)
        isAntiAlias = true
    }

    private var titleColor: ColorStateList? = null

    /**
     * Built in onMeasure and null until the first measure; dispatchDraw draws no title while it is
     * null.
     */
    private var layout: StaticLayout? = null

    /**
     * Read only by onMeasure, so a new title shows once the view is measured again.
     */
    private var title: String = ""

    /**
     * Pixel width given to the title layout; onLayout also uses it to put the tag and badge just
     * past the title.
     */
    private var titleMaxWidth: Int = 0

    /**
     * Pixel x of the edge where the title begins: its left edge in left-to-right, its right edge
     * in right-to-left.
     */
    private var contentStart: Int = 0

    private var titleOffsetX: Float = 0f

    init {
        // Attributes are read with no default style, and every setter below runs so that the
        // visibility of the icon, button and tag matches the XML before the first measure.
        val typedArray = context.obtainStyledAttributes(
            attr,
            StyleableRes.HeaderLarge,
            0,
            0,
        )

        setIcon(typedArray.getDrawable(StyleableRes.HeaderLarge_icon))
        // The tint is applied only when the attribute is present.
        typedArray.getColorStateList(context, StyleableRes.HeaderLarge_iconTint)?.let(::setIconTint)
        setTitle(typedArray.getText(context, StyleableRes.HeaderLarge_title))
        setTitleColor(typedArray.getColorStateList(context, StyleableRes.HeaderLarge_titleTextColor))
        setButtonText(typedArray.getText(context, StyleableRes.HeaderLarge_buttonText))
        setButtonIcon(typedArray.getDrawable(StyleableRes.HeaderLarge_buttonIcon))
        setTagText(typedArray.getText(context, StyleableRes.HeaderLarge_tagText))
        setBadgeVisible(typedArray.getBoolean(StyleableRes.HeaderLarge_showBadge, false))

        typedArray.recycle()

        // Applies start and end paddings from the space_8 and space_10 dimensions to the tag
        // through the shared utility, with this view passed as the base.
        ViewLayoutUtils.updatePaddingsRelative(
            view = binding.tag,
            baseView = this,
            startRes = DimenRes.space_8,
            endRes = DimenRes.space_10,
        )
    }

    fun setIcon(@DrawableRes icon: Int) {
        setIcon(ContextCompat.getDrawable(context, icon))
    }

    /**
     * A null drawable hides the icon, which removes its width and spacing from the title budget
     * and from contentStart in onMeasure.
     */
    fun setIcon(icon: Drawable?) {
        binding.icon.setImageDrawable(icon)
        binding.icon.isVisible = icon != null
    }

    fun setIconTint(@ColorInt color: Int) {
        setIconTint(ColorStateList.valueOf(color))
    }

    fun setIconTint(color: ColorStateList?) {
        ImageViewCompat.setImageTintList(binding.icon, color)
    }

    fun setButtonIcon(@DrawableRes icon: Int) {
        binding.button.setIconResource(icon)
    }

    fun setButtonIcon(icon: Drawable?) {
        binding.button.icon = icon
    }

    fun setButtonText(@StringRes textRes: Int) {
        setButtonText(context.getString(textRes))
    }

    /**
     * Null or empty text hides the button, so onMeasure stops reserving its width.
     */
    fun setButtonText(text: CharSequence?) {
        binding.button.text = text
        binding.button.isVisible = !text.isNullOrEmpty()
    }

    fun setButtonClickListener(listener: OnClickListener?) {
        binding.button.setOnClickListener(listener)
    }

    fun setTitle(@StringRes textRes: Int) {
        setTitle(context.getString(textRes))
    }

    fun setTitle(text: CharSequence?) {
        title = text?.toString() ?: ""
        requestLayout()
        invalidate()
    }

    fun setTitleColor(@ColorInt color: Int) {
        setTitleColor(ColorStateList.valueOf(color))
    }

    fun setTitleColor(color: ColorStateList?) {
        titleColor = color
        color?.getColorForState(drawableState, color.defaultColor)?.let {
            titlePaint.color = it
            titleShrinkPaint.color = it
        }
        invalidate()
    }

    fun setTagText(@StringRes textRes: Int) {
        setTagText(context.getString(textRes))
    }

    /**
     * Null or empty text hides the tag, giving its width plus tagSpacing back to the title.
     */
    fun setTagText(text: CharSequence?) {
        binding.tag.text = text
        binding.tag.isVisible = !text.isNullOrEmpty()
    }

    fun setTagStyle(style: Int) {
        binding.tag.setStyle(style)
    }

    fun setTagClickListener(listener: OnClickListener?) {
        binding.tag.setOnClickListener(listener)
    }

    fun setLiveBadgeVisible(visible: Boolean) = setBadgeVisible(visible)

    fun setBadgeVisible(enable: Boolean) {
        binding.badge.isVisible = enable
    }

    /**
     * Children draw first, so the hand-drawn title sits on top of them; save and restore keep the
     * translation from affecting later drawing.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        layout?.apply {
            canvas.save()
            // Center the title layout vertically within the view
            canvas.translate(
                titleOffsetX,
                (this@HeaderLarge.height - height).times(0.5f),
            )
            draw(canvas)

            canvas.restore()
        }
    }

    fun getTitleText(): String = title

    /**
     * Depends on contentStart and titleMaxWidth from onMeasure. super places every child from its
     * layout params, then the icon, tag and badge are moved, while the button keeps its
     * FrameLayout position.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            layoutEndViews()
        } else {
            layoutStartViews()
        }
    }

    /**
     * super measures the children first, so their measured widths are ready for the title budget;
     * the height is forced to headerHeight at the end.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val iconWidth = if (binding.icon.isVisible) {
            binding.icon.measuredWidth + iconSpacing
        } else {
            0
        }

        val tagWidth = if (binding.tag.isVisible) {
            binding.tag.measuredWidth + tagSpacing
        } else {
            0
        }

        val badgeWidth = if (binding.badge.isVisible) {
            binding.badge.measuredWidth + tagSpacing
        } else {
            0
        }

        val buttonWidth = if (binding.button.isVisible) {
            binding.button.measuredWidth + buttonSpacing
        } else {
            0
        }

        // Example: a width of 360, paddings of 16 each, a visible icon (24 + 8) and a button (80 +
        // 8) give 360 - (32 + 88 + 32) = 208 pixels for the title; a negative result is clamped to
        // zero.
        val horizontalPaddings = paddingStart + paddingEnd
        var availableTextWidth = measuredWidth - (
            iconWidth + tagWidth + badgeWidth + buttonWidth + horizontalPaddings
            )

        availableTextWidth = maxOf(availableTextWidth, 0)

        val fullTextWidth = titlePaint.measureText(title)
        val shrinkTextWidth = titleShrinkPaint.measureText(title)
        val isFullTextDoesntFit = fullTextWidth > availableTextWidth
        val isShrinkTextDoesntFit = shrinkTextWidth > availableTextWidth

        // Use the smaller text size when only it fits into the available width
        titleMaxWidth = when {
            // With 208 available, a full width of 150 keeps 150. Full 240 with shrink 180 takes
            // 180. Full 300 with shrink 250 takes all 208, so the shrunk text wraps to at most two
            // lines ending in an ellipsis.
            isFullTextDoesntFit && isShrinkTextDoesntFit -> availableTextWidth
            isFullTextDoesntFit && shrinkTextWidth < availableTextWidth -> shrinkTextWidth.toInt()
            else -> fullTextWidth.toInt()
        }

        // The shrink paint is chosen whenever the full title is too wide, matching the widths
        // picked above; line breaks in the title are removed first by the shared utility.
        layout = StaticLayoutUtils.create(
            source = TextFormatUtils.cutLineBreaks(title),
            paint = if (isFullTextDoesntFit) titleShrinkPaint else titlePaint,
            width = titleMaxWidth,
            maxLines = 2,
            includePad = false,
            ellipsize = TextUtils.TruncateAt.END,
            alignment = Layout.Alignment.ALIGN_NORMAL,
        )

        val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL

        // Example with a width of 360, a paddingStart of 16 and a 24-pixel icon: left-to-right
        // gives 24 + 8 + 16 = 48, and right-to-left gives 360 - 24 - 8 - 16 = 312.
        contentStart = if (isRtl && binding.icon.isVisible) {
            measuredWidth - binding.icon.measuredWidth - iconSpacing - paddingStart
        } else if (isRtl) {
            measuredWidth - paddingStart
        } else if (binding.icon.isVisible) {
            binding.icon.measuredWidth + iconSpacing + paddingStart
        } else {
            paddingStart
        }

        // In right-to-left the title ends at contentStart, so it starts titleMaxWidth before that
        // point: 312 - 180 = 132.
        titleOffsetX = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            (contentStart - titleMaxWidth).toFloat()
        } else {
            contentStart.toFloat()
        }

        setMeasuredDimension(measuredWidth, headerHeight)
    }

    /**
     * Each view is centred on the vertical midpoint. The icon sits at paddingStart, the tag starts
     * tagSpacing after the title's end, at contentStart + titleMaxWidth, and the badge tagSpacing
     * after the tag (or where the tag would start when it is hidden).
     */
    private fun layoutStartViews() {
        with(binding) {
            val baseLineY = measuredHeight / 2

            if (icon.isVisible) {
                icon.layout(
                    paddingStart,
                    baseLineY - icon.measuredHeight / 2,
                    paddingStart + icon.measuredWidth,
                    baseLineY + icon.measuredHeight / 2,
                )
            }

            if (tag.isVisible) {
                tag.layout(
                    contentStart + titleMaxWidth + tagSpacing,
                    baseLineY - tag.measuredHeight / 2,
                    contentStart + titleMaxWidth + tagSpacing + tag.measuredWidth,
                    baseLineY + tag.measuredHeight / 2,
                )
            }

            if (badge.isVisible) {
                val badgeStart = contentStart + titleMaxWidth + tagSpacing + if (tag.isVisible) tag.measuredWidth + tagSpacing else 0
                badge.layout(
                    badgeStart,
                    baseLineY - badge.measuredHeight / 2,
                    badgeStart + badge.measuredWidth,
                    baseLineY + badge.measuredHeight / 2,
                )
            }
        }
    }

    /**
     * Mirrors layoutStartViews: the icon is inset by paddingStart from the right edge, the tag ends
     * tagSpacing before the title's left edge, at contentStart - titleMaxWidth, and the badge
     * tagSpacing before the tag.
     */
    private fun layoutEndViews() {
        with(binding) {
            val baseLineY = measuredHeight / 2

            if (icon.isVisible) {
                icon.layout(
                    measuredWidth - (paddingStart + icon.measuredWidth),
                    baseLineY - icon.measuredHeight / 2,
                    measuredWidth - paddingStart,
                    baseLineY + icon.measuredHeight / 2,
                )
            }

            if (tag.isVisible) {
                tag.layout(
                    contentStart - titleMaxWidth - tagSpacing - tag.measuredWidth,
                    baseLineY - tag.measuredHeight / 2,
                    contentStart - titleMaxWidth - tagSpacing,
                    baseLineY + tag.measuredHeight / 2,
                )
            }

            if (badge.isVisible) {
                val badgeEnd = contentStart - titleMaxWidth - tagSpacing - if (tag.isVisible) tag.measuredWidth + tagSpacing else 0
                badge.layout(
                    badgeEnd - badge.measuredWidth,
                    baseLineY - badge.measuredHeight / 2,
                    badgeEnd,
                    baseLineY + badge.measuredHeight / 2,
                )
            }
        }
    }

    companion object
}
