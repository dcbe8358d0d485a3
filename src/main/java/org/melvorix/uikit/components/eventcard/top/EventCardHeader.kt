/*
 * A horizontal card header built on FrameLayout that draws a title of up to two lines itself and
 * places a sport image, a leading glyph and up to four round buttons by hand. Child views are
 * created lazily and are attached only on the first visibility change, or on the first non-null
 * setIcon. Boolean flags mirror each child's visibility and drive both the title-width math and
 * placement. onMeasure lets FrameLayout measure children, then builds a StaticLayout sized to the
 * gap between the icons and the buttons and records titleX. onLayout repositions children for LTR
 * or RTL, and onDraw paints the stored layout vertically centred.
 */
package org.melvorix.uikit.components.eventcard.top

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.LayoutDirection
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import com.google.android.material.button.MaterialButton
import kotlin.LazyThreadSafetyMode
import androidx.annotation.Keep
import org.melvorix.uikit.R
import org.melvorix.uikit.components.views.LoadableImageView
import org.melvorix.uikit.utils.StaticLayoutUtils
import org.melvorix.uikit.utils.TextAppearanceUtils
import org.melvorix.uikit.utils.getStyledText
import org.melvorix.uikit.utils.getThemeColor
import org.melvorix.uikit.utils.sanitized

/**
 * A header for EventCardTop whose default style comes from the eventCardHeaderStyle theme
 * attribute; the title and icon attributes read in init are not resolved against it.
 */
@Keep
public class EventCardHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes
    defStyleAttr: Int = R.attr.eventCardHeaderStyle,
) : FrameLayout(context, attrs, defStyleAttr), EventCardTop {

    /**
     * The lazy bodies read iconSize and buttonSize, which are declared further down. This works
     * because each body runs on first access, in init or later, after those fields are set. NONE
     * skips locking, so access is assumed to come from the UI thread.
     */
    private val topIcon: ImageView by lazy(mode = LazyThreadSafetyMode.NONE) {
        ImageView(context).apply {
            id = generateViewId()
            // These are FrameLayout.LayoutParams with a fixed size, so FrameLayout's measure pass
            // gives the child exactly iconSize on each side.
            layoutParams = LayoutParams(iconSize, iconSize)
            setImageResource(R.drawable.ic_glyph_popular_red)
        }
    }

    private val sportImageView: LoadableImageView by lazy(mode = LazyThreadSafetyMode.NONE) {
        LoadableImageView(context).apply {
            id = generateViewId()
            layoutParams = LayoutParams(iconSize, iconSize)
            // The default tint is the theme's secondary colour; setIconTint or setDefaultIconTint
            // replaces it later.
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(context.getThemeColor(R.attr.uikitSecondary)))
        }
    }

    private val streamButton: MaterialButton by lazy(mode = LazyThreadSafetyMode.NONE) {
        MaterialButton(
            context,
            null,
            R.attr.eventCardHeaderButtonStyle
        ).apply {
            id = generateViewId()
            layoutParams = LayoutParams(buttonSize, buttonSize)
            setIconResource(R.drawable.ic_glyph_broadcast)
        }
    }

    private val zoneButton: MaterialButton by lazy(mode = LazyThreadSafetyMode.NONE) {
        MaterialButton(
            context,
            null,
            R.attr.eventCardHeaderButtonStyle
        ).apply {
            // This button takes a fixed resource id instead of a generated one, so findViewById
            // can locate it by that id.
            id = R.id.stream_button_uitest
            layoutParams = LayoutParams(buttonSize, buttonSize)
            setIconResource(R.drawable.ic_glyph_video_zone)
        }
    }

    private val notificationButton: MaterialButton by lazy(mode = LazyThreadSafetyMode.NONE) {
        MaterialButton(
            context,
            null,
            R.attr.eventCardHeaderButtonStyle
        ).apply {
            id = generateViewId()
            layoutParams = LayoutParams(buttonSize, buttonSize)
            setIconResource(R.drawable.uikit_selector_notifications)
        }
    }

    private val favoriteButton: MaterialButton by lazy(mode = LazyThreadSafetyMode.NONE) {
        MaterialButton(
            context,
            null,
            R.attr.eventCardHeaderButtonStyle
        ).apply {
            id = generateViewId()
            layoutParams = LayoutParams(buttonSize, buttonSize)
            setIconResource(R.drawable.uikit_selector_favorites)
        }
    }

    /**
     * The same paint is used to break the title into lines in measureTitle and to draw it in
     * drawTitle, so both share one text appearance.
     */
    private val titlePaint = TextPaint().apply {
        TextAppearanceUtils.loadTextAppearance(
            this,
            context,
            R.style.TextStyle_Caption_Regular_L_Secondary,
        )
        isAntiAlias = true
    }

    /**
     * This is a fixed inset between the view edge and the first button, not the View's padding. It
     * shadows the inherited paddingStart property inside this class.
     */
    private val paddingStart = resources.getDimensionPixelSize(R.dimen.space_2)
    private val buttonTop = resources.getDimensionPixelSize(R.dimen.space_2)
    private val iconMargin = resources.getDimensionPixelSize(R.dimen.space_8)
    private val buttonSpacing = resources.getDimensionPixelSize(R.dimen.space_4)
    private val textMargin = resources.getDimensionPixelSize(R.dimen.space_8)
    /**
     * getDimensionPixelOffset truncates to whole pixels, whereas getDimensionPixelSize above
     * rounds.
     */
    private val iconSize = resources.getDimensionPixelOffset(R.dimen.size_24)
    /**
     * In the title-width math this value plays the part of the top icon's width, while layout
     * reads topIcon.width. Both are read from size_24, the same dimension as iconSize.
     */
    private val sportImageSpacing = resources.getDimensionPixelOffset(R.dimen.size_24)
    private val buttonSize = resources.getDimensionPixelOffset(R.dimen.size_36)

    /**
     * A null value means there is nothing to draw. It is rebuilt on every measure pass.
     */
    private var titleLayout: StaticLayout? = null
    private var titleText: CharSequence = ""
    /**
     * The left edge at which the title is drawn, written by calculateLtrTextWidth or
     * calculateRtlTextWidth.
     */
    private var titleX = 0f

    /**
     * These flags let measure and layout check visibility without touching the lazy properties,
     * which would create views that were never shown.
     */
    private var iconVisible = false
    private var streamButtonVisible = false
    private var zoneButtonVisible = false
    private var topIconVisible = false
    private var notificationButtonVisible = false
    private var favoriteButtonVisible = false

    /**
     * Returns the raw text that was set, not the sanitized or ellipsized text that is drawn.
     */
    fun getTitleText(): String = titleText.toString()
    /**
     * Reading any of these getters creates the view but does not add it as a child; only the
     * visibility setters do that.
     */
    val stream: MaterialButton get() = streamButton
    val zone: MaterialButton get() = zoneButton
    val favorite: MaterialButton get() = favoriteButton
    val notification: MaterialButton get() = notificationButton
    val icon: ImageView get() = topIcon
    val sportImage: LoadableImageView get() = sportImageView
    val notificationImage: MaterialButton get() = notificationButton

    init {
        // ViewGroups skip onDraw by default, so without this the title would never be painted.
        setWillNotDraw(false)
        val styleable = R.styleable.EventCardHeader

        // Because both default style arguments are 0, only values present in attrs are read. An
        // empty title is ignored, and a missing icon gives null, which setIcon ignores, so the
        // sport image is not even created.
        context.obtainStyledAttributes(attrs, styleable, 0, 0).apply {
            getStyledText(
                context = context,
                index = R.styleable.EventCardHeader_title,
            )?.takeIf { it.isNotEmpty() }?.let {
                setTitle(it)
            }
            setIcon(getDrawable(R.styleable.EventCardHeader_icon))
        }.recycle()
    }

    fun setTitle(@StringRes titleRes: Int) {
        setTitle(context.getString(titleRes))
    }

    fun setTitle(title: CharSequence?) {
        // The layout is rebuilt in measureTitle during the measure pass requested here.
        if (title == titleText) {
            return
        }
        // Null is stored as an empty title; measureTitle then clears titleLayout, and drawTitle
        // draws nothing.
        titleText = title ?: ""
        requestLayout()
        invalidate()
    }

    fun setDefaultIconTint() {
        setIconTint(context.getThemeColor(R.attr.uikitSecondary))
    }

    fun setIcon(@DrawableRes iconRes: Int) {
        setIcon(drawable = ContextCompat.getDrawable(context, iconRes))
    }

    /**
     * A null drawable is ignored and does not hide the image. The first non-null drawable attaches
     * and shows the view; later calls only swap the picture. If the image was hidden with
     * setIconVisible(false), a new drawable makes it visible again.
     */
    fun setIcon(drawable: Drawable?) {
        drawable?.let {
            sportImageView.setImageDrawable(drawable)
            if (!iconVisible) {
                iconVisible = true
                sportImageView.isVisible = true
                if (sportImageView.parent == null) {
                    addView(sportImageView)
                }
            }
        }
    }

    fun setIconTint(@ColorInt color: Int) {
        setIconTint(ColorStateList.valueOf(color))
    }

    fun setIconTint(color: ColorStateList?) {
        ImageViewCompat.setImageTintList(sportImageView, color)
    }

    /**
     * Nothing happens unless the value changes. Calling this with false before the view was ever
     * shown matches the initial flag, so the view is never created. Once attached, the view is
     * hidden through isVisible (GONE) rather than removed. The button setters below follow the
     * same pattern.
     */
    fun setIconVisible(visible: Boolean) {
        if (visible != iconVisible) {
            if (sportImageView.parent == null) {
                addView(sportImageView)
            }
            sportImageView.isVisible = visible
            iconVisible = visible
        }
    }

    /**
     * Calling this creates the button if needed, but it stays detached until
     * setStreamButtonVisible(true).
     */
    fun setStreamButtonIconRes(@DrawableRes iconRes: Int) {
        streamButton.setIconResource(iconRes)
    }

    fun setStreamButtonClickListener(listener: OnClickListener) {
        streamButton.setOnClickListener(listener)
    }

    fun setStreamButtonVisible(visible: Boolean) {
        if (visible != streamButtonVisible) {
            if (streamButton.parent == null) {
                addView(streamButton)
            }
            streamButton.isVisible = visible
            streamButtonVisible = visible
        }
    }

    fun setZoneButtonIconRes(@DrawableRes iconRes: Int) {
        zoneButton.setIconResource(iconRes)
    }

    fun setZoneButtonClickListener(listener: OnClickListener) {
        zoneButton.setOnClickListener(listener)
    }

    fun setZoneButtonVisible(visible: Boolean) {
        if (visible != zoneButtonVisible) {
            if (zoneButton.parent == null) {
                addView(zoneButton)
            }
            zoneButton.isVisible = visible
            zoneButtonVisible = visible
        }
    }

    fun setFavoriteButtonIconRes(@DrawableRes iconRes: Int) {
        favoriteButton.setIconResource(iconRes)
    }

    fun setFavoriteButtonClickListener(listener: OnClickListener) {
        favoriteButton.setOnClickListener(listener)
    }

    fun setFavoriteButtonVisible(visible: Boolean) {
        if (visible != favoriteButtonVisible) {
            if (favoriteButton.parent == null) {
                addView(favoriteButton)
            }
            favoriteButton.isVisible = visible
            favoriteButtonVisible = visible
        }
    }

    fun setTopIconVisible(visible: Boolean) {
        if (visible != topIconVisible) {
            if (topIcon.parent == null) {
                addView(topIcon)
            }
            topIcon.isVisible = visible
            topIconVisible = visible
        }
    }

    fun setNotificationButtonIconRes(@DrawableRes iconRes: Int) {
        notificationButton.setIconResource(iconRes)
    }

    fun setNotificationButtonClickListener(listener: OnClickListener) {
        notificationButton.setOnClickListener(listener)
    }

    /**
     * Toggles the button's selected state, which the selector icon set at creation can reflect.
     */
    fun setFavoriteButtonSelected(selected: Boolean) {
        favoriteButton.isSelected = selected
    }

    fun setNotificationButtonSelected(selected: Boolean) {
        notificationButton.isSelected = selected
    }

    fun setNotificationButtonVisible(visible: Boolean) {
        if (visible != notificationButtonVisible) {
            if (notificationButton.parent == null) {
                addView(notificationButton)
            }
            notificationButton.isVisible = visible
            notificationButtonVisible = visible
        }
    }

    /**
     * Only loads into the image view. Attaching and showing it is still done through
     * setIconVisible or setIcon.
     */
    fun loadSportImage(url: String, @androidx.annotation.DrawableRes placeHolder: Int) {
        sportImageView.load(url = url, placeHolder = placeHolder)
    }

    fun loadSportImageDrawable(url: String, placeHolder: Drawable?) {
        sportImageView.load(url = url, placeHolder = placeHolder)
    }

    /**
     * The placeholder default is evaluated on each call from the view's current placeholder, so it
     * creates sportImageView if it does not exist yet.
     */
    fun loadFromUrl(
        mainUrl: String,
        defaultUrl: String,
        placeHolder: Drawable? = sportImageView.placeholder,
        onLoadedMain: (Drawable) -> Unit = {},
        onLoadedDefault: (Drawable) -> Unit = {},
    ) {
        sportImageView.loadWithFallback(
            mainUrl = mainUrl,
            fallbackUrl = defaultUrl,
            placeHolder = placeHolder,
            onMainSuccess = onLoadedMain,
            onFallbackSuccess = onLoadedDefault
        )
    }

    /**
     * Runs after super.onMeasure, so measuredWidth is final. The title's height never feeds back
     * into this view's measured size.
     */
    private fun measureTitle() {
        if (titleText.isEmpty()) {
            titleLayout = null
            return
        }

        val buttons = listOf(
            streamButtonVisible,
            zoneButtonVisible,
            notificationButtonVisible,
            favoriteButtonVisible,
        )

        // Only the trailing buttons count toward the reserved space; the top icon and the sport
        // image sit on the leading side and are handled in startX.
        val visibleButtonsCount = buttons.count { it }

        val textAvailableWidth = when (layoutDirection) {
            LayoutDirection.RTL -> calculateRtlTextWidth(visibleButtonsCount)
            else -> calculateLtrTextWidth(visibleButtonsCount)
        }

        // StaticLayout applies this alignment relative to each paragraph's own text direction
        // inside a box that spans the full available width.
        val alignment =
            if (layoutDirection ==
                LayoutDirection.RTL
            ) {
                Layout.Alignment.ALIGN_OPPOSITE
            } else {
                Layout.Alignment.ALIGN_NORMAL
            }

        titleLayout = StaticLayoutUtils.create(
            source = titleText.sanitized(),
            paint = titlePaint,
            width = textAvailableWidth,
            maxLines = 2,
            includePad = false,
            ellipsize = TextUtils.TruncateAt.END,
            alignment = alignment
        )
    }

    // Returns the width left for the title between the icons and the buttons and stores where it starts.
    private fun calculateRtlTextWidth(visibleButtonsCount: Int): Int {
        // In RTL, startX is the title's right edge, measured from the right past the leading
        // icons, and endX is its left edge after the buttons. For example, with paddingStart 2,
        // two 36px buttons, spacing 4 and textMargin 8: endX = 2 + 72 + 4 + 8 = 86. With zero
        // buttons the (count - 1) term subtracts one spacing.
        val startX = when {
            iconVisible && !topIconVisible -> measuredWidth - iconMargin - iconSize - textMargin
            iconVisible && topIconVisible -> measuredWidth - iconMargin - sportImageSpacing - (iconMargin / 2) - iconSize - textMargin
            topIconVisible -> measuredWidth - iconMargin - iconSize - textMargin
            else -> measuredWidth - iconMargin
        }

        val endX = paddingStart + visibleButtonsCount * buttonSize + (visibleButtonsCount - 1) * buttonSpacing + textMargin

        // The drawing origin is the left edge, which in RTL is the button side.
        titleX = endX.toFloat()
        return startX - endX
    }

    // Returns the width left for the title between the icons and the buttons and stores where it starts.
    private fun calculateLtrTextWidth(visibleButtonsCount: Int): Int {
        // For example, with iconMargin 16, iconSize 24 and textMargin 8, the sport image alone
        // gives startX = 48. With both icons, 8 (half of iconMargin) plus sportImageSpacing is
        // added for the second slot.
        val startX = when {
            iconVisible && !topIconVisible -> iconMargin + iconSize + textMargin
            iconVisible && topIconVisible -> iconMargin + sportImageSpacing + (iconMargin / 2) + iconSize + textMargin
            topIconVisible -> iconMargin + iconSize + textMargin
            else -> iconMargin
        }

        // Mirrors the RTL sum from the right edge. With width 400 and the numbers above for two
        // buttons, endX = 400 - 86 = 314.
        val endX = measuredWidth - paddingStart - visibleButtonsCount * buttonSize - (visibleButtonsCount - 1) * buttonSpacing - textMargin

        titleX = startX.toFloat()
        return endX - startX
    }

    private fun layoutViewsRtl() {
        // In RTL the buttons grow rightwards from this inset. The top edge also uses this inset
        // rather than buttonTop.
        val offset = paddingStart

        if (topIconVisible) topIcon.apply {
            // The explicit this@EventCardHeader is needed because, inside apply, plain
            // measuredWidth would be the child's own.
            val left = this@EventCardHeader.measuredWidth - iconMargin - topIcon.width
            layout(left, iconMargin, left + topIcon.width, iconMargin + topIcon.height)
        }

        if (iconVisible) sportImageView.apply {
            val left = when {
                topIconVisible -> this@EventCardHeader.measuredWidth - iconMargin - topIcon.width - (iconMargin / 2) - sportImageView.width
                else -> this@EventCardHeader.measuredWidth - iconMargin - sportImageView.width
            }

            layout(left, iconMargin, left + sportImageView.width, iconMargin + sportImageView.height)
        }

        if (favoriteButtonVisible) favoriteButton.apply {
            layout(offset, offset, offset + favoriteButton.measuredWidth, offset + favoriteButton.height)
        }

        if (notificationButtonVisible) notificationButton.apply {
            val left = when {
                // The previous button's right edge is its x plus its width; adding spacing and
                // this button's width (all buttons are buttonSize wide) gives the slot. For
                // example, favourite at 2 puts notification at 2 + 4 + 36 = 42.
                favoriteButtonVisible -> (favoriteButton.x + buttonSpacing + notificationButton.measuredWidth).toInt()
                else -> offset
            }

            layout(left, offset, left + notificationButton.measuredWidth, offset + notificationButton.height)
        }

        if (zoneButtonVisible) zoneButton.apply {
            val left = when {
                // Each button chains off the nearest visible button that was placed before it, so
                // hidden ones leave no gap.
                notificationButtonVisible -> (notificationButton.x + buttonSpacing + zoneButton.measuredWidth).toInt()
                favoriteButtonVisible -> (favoriteButton.x + buttonSpacing + zoneButton.measuredWidth).toInt()
                else -> offset
            }

            layout(left, offset, left + zoneButton.measuredWidth, offset + zoneButton.height)
        }

        if (streamButtonVisible) streamButton.apply {
            val left = when {
                zoneButtonVisible -> (zoneButton.x + buttonSpacing + streamButton.measuredWidth).toInt()
                notificationButtonVisible -> (notificationButton.x + buttonSpacing + streamButton.measuredWidth).toInt()
                favoriteButtonVisible -> (favoriteButton.x + buttonSpacing + streamButton.measuredWidth).toInt()
                else -> offset
            }

            layout(left, offset, left + streamButton.measuredWidth, offset + streamButton.height)
        }
    }

    private fun layoutViewsLtr() {
        // This is the rightmost button slot. For example, width 400, inset 2 and size 36 give 362.
        // The local names left and top take precedence over the children's own left and top
        // properties inside the apply blocks below.
        val left = width - paddingStart - buttonSize
        val top = buttonTop

        if (topIconVisible) topIcon.apply {
            layout(iconMargin, iconMargin, iconMargin + topIcon.width, iconMargin + topIcon.height)
        }

        if (iconVisible) sportImageView.apply {
            val left = when {
                topIconVisible -> iconMargin + topIcon.width + (iconMargin / 2)
                else -> iconMargin
            }

            layout(left, iconMargin, left + sportImageView.width, iconMargin + sportImageView.height)
        }

        if (favoriteButtonVisible) favoriteButton.apply {
            layout(left, top, left + favoriteButton.measuredWidth, top + favoriteButton.height)
        }

        if (notificationButtonVisible) notificationButton.apply {
            val left = when {
                // Steps leftwards from the favourite button: 362 - 4 - 36 = 322. The else branch
                // refers to the outer left, because a local variable is not in scope within its
                // own initializer.
                favoriteButtonVisible -> (favoriteButton.x - buttonSpacing - notificationButton.measuredWidth).toInt()
                else -> left
            }

            layout(left, top, left + notificationButton.measuredWidth, top + notificationButton.height)
        }

        if (zoneButtonVisible) zoneButton.apply {
            val left = when {
                notificationButtonVisible -> (notificationButton.x - buttonSpacing - zoneButton.measuredWidth).toInt()
                favoriteButtonVisible -> (favoriteButton.x - buttonSpacing - zoneButton.measuredWidth).toInt()
                else -> left
            }

            layout(left, top, left + zoneButton.measuredWidth, top + zoneButton.height)
        }

        if (streamButtonVisible) streamButton.apply {
            val left = when {
                zoneButtonVisible -> (zoneButton.x - buttonSpacing - streamButton.measuredWidth).toInt()
                notificationButtonVisible -> (notificationButton.x - buttonSpacing - streamButton.measuredWidth).toInt()
                favoriteButtonVisible -> (favoriteButton.x - buttonSpacing - streamButton.measuredWidth).toInt()
                else -> left
            }

            layout(left, top, left + streamButton.measuredWidth, top + streamButton.height)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // FrameLayout measures the children and sets this view's size; the title is fitted
        // afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        measureTitle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // FrameLayout lays the children out first, so their width and height are already set when
        // the methods below read them and move them again.
        super.onLayout(changed, left, top, right, bottom)
       if (layoutDirection == LayoutDirection.RTL) {
           layoutViewsRtl()
       } else {
           layoutViewsLtr()
       }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawTitle(canvas)
    }

    private fun drawTitle(canvas: Canvas) {
        // No layout means an empty title, so nothing is drawn and the canvas is left untouched.
        val textLayout = titleLayout ?: return
        // The save/restore pair keeps the translation from leaking into any drawing done after
        // this call.
        canvas.save()
        // Centres the text block vertically. For example, height 48 and text height 32 give an
        // offset of 8; a text block taller than the view gives a negative offset.
        val centeredTextY = (height - textLayout.height) * 0.5f
        canvas.translate(titleX, centeredTextY)
        textLayout.draw(canvas)
        canvas.restore()
    }

    companion object
}
