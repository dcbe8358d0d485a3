/*
 * Defines the shared base for navigation bar tabs: a horizontal or vertical LinearLayout that
 * inflates an icon and a text view into itself and restyles them for each NavigationBarType. The
 * owning NavigationBar sets the layout through setBarType and drives the visual state through
 * setSelectInternal, which either recolours at once or runs animators. A click, or a call to
 * setSelected(true), only notifies the bar's listener; the bar is then expected to call
 * setSelectInternal, which commits the state last so the animators can read the old state from
 * isSelected. The listener is taken from the NavigationBar found two levels up when the item is
 * attached, and dropped again on detach.
 */
package org.melvorix.uikit.components.navigationbar

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import databinding.NavigationBarItemBinding
import kotlin.LazyThreadSafetyMode
import org.melvorix.uikit.utils.debounce.DebounceIntervals
import org.melvorix.uikit.utils.debounce.DebouncedClickListener
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.debouncedClick
import org.melvorix.uikit.utils.getColorCompat
import org.melvorix.uikit.utils.getThemeColor
import uikit.R

/**
 * Every layout method casts this item's layoutParams and its children's to
 * LinearLayout.LayoutParams, so setBarType only works once the item sits in a LinearLayout and has
 * layout params.
 */
abstract class NavigationBarBaseItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.navigationBarItemStyle,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set from the owning NavigationBar on attach; invoked only when the item moves from
     * unselected to selected.
     */
    private var onItemSelectInternalListener: ((itemView: NavigationBarBaseItem) -> Unit)? = null
    private var onVisibilityChangeListener: ((View, Int) -> Unit)? = null

    /**
     * Inflating with this as root attaches the icon and text views directly to this LinearLayout.
     */
    val binding = NavigationBarItemBinding.inflate(LayoutInflater.from(context), this)
    internal val icon = binding.icon
    internal val title = binding.text

    /**
     * Measurements kept for the owning bar; calculatedWidth and calculatedWidthTitle are the
     * target widths of the whole item and of its title in the SECONDARY style.
     */
    internal var startBackgroundTabX = 0
    internal var calculatedWidth = 0
    internal var calculatedWidthTitle = 0

    /**
     * When true, the SECONDARY, TERTIARY and QUATERNARY layouts swap the icon for the coupon
     * glyph.
     */
    internal var coupon = false

    /**
     * Dimensions are resolved on first use without synchronisation, so they must only be read from
     * the UI thread.
     */
    private val space2: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.space_2)
    }
    private val space8: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.space_8)
    }
    private val space10: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.space_10)
    }
    private val size24: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.size_24)
    }
    private val size36: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.size_36)
    }
    private val size56: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelOffset(R.dimen.size_56)
    }
    /**
     * Created with a single placeholder colour; real start and end colours are set with
     * setIntValues before each run.
     */
    private val textColorAnimator by lazy(LazyThreadSafetyMode.NONE) {
        ObjectAnimator.ofArgb(binding.text, "textColor", Color.TRANSPARENT).apply {
            duration = 300
        }
    }
    private val tintColorAnimator by lazy(LazyThreadSafetyMode.NONE) {
        // Drives setColorFilter(int) on the icon through the "colorFilter" property, so the tint
        // follows the animated ARGB value.
        ObjectAnimator.ofArgb(binding.icon, "colorFilter", Color.TRANSPARENT).apply {
            duration = 300
        }
    }
    /**
     * Starts 150 ms late and runs 150 ms, so in the 300 ms selection animation the title fades in
     * only during the second half, after the width has opened.
     */
    private val alphaTextAnimator by lazy(LazyThreadSafetyMode.NONE) {
        ValueAnimator.ofFloat().apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                binding.text.alpha = value
            }
            duration = 150
            startDelay = 150
        }
    }
    /**
     * Writes each animated value into this item's own width and reassigns the params so the parent
     * lays it out again.
     */
    private val widthAnimator by lazy(LazyThreadSafetyMode.NONE) {
        ValueAnimator.ofInt().apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val layoutParams = layoutParams as LayoutParams
                layoutParams.width = value
                this@NavigationBarBaseItem.layoutParams = layoutParams
            }
            duration = 150
        }
    }
    /**
     * Same as widthAnimator, but resizes only the title view, letting the label open and close
     * inside the item.
     */
    private val titleWidthAnimator by lazy(LazyThreadSafetyMode.NONE) {
        ValueAnimator.ofInt().apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                val view = binding.text
                val layoutParams = view.layoutParams as LayoutParams
                layoutParams.width = value
                view.layoutParams = layoutParams
            }
            duration = 150
        }
    }

    /**
     * Replaced by the interval of a DebouncedClickListener passed to setOnClickListener, so click
     * debouncing and listener debouncing stay in step.
     */
    private var debounceInterval: Interval = DebounceIntervals.defaultInterval()
    private var barType: NavigationBarType = NavigationBarType.PRIMARY

    /**
     * Theme colours: primary marks the selected state and secondary the unselected one in every
     * style.
     */
    private var secondaryColor = context.getThemeColor(R.attr.uikitSecondary)
    private var primaryColor = context.getThemeColor(R.attr.uikitPrimary)

    init {
        isClickable = true
        isFocusable = true
    }

    internal fun setOnTabBarItemSelectInternalListener(listener: ((itemView: NavigationBarBaseItem) -> Unit)?) {
        this.onItemSelectInternalListener = listener
    }

    internal fun setOnVisibilityChangeListener(listener: (View, Int) -> Unit) {
        this.onVisibilityChangeListener = listener
    }

    /**
     * Called by the owning bar to apply a selection; isSelected still holds the previous state
     * while the styles run and is updated only by the final super call.
     */
    internal fun setSelectInternal(selected: Boolean) {
        when (barType) {
            NavigationBarType.PRIMARY, NavigationBarType.LOGO -> {
                binding.text.setTextColor(if (selected) primaryColor else secondaryColor)

                // The central item keeps a white icon whatever its state, since it sits on its own
                // background.
                if (this is NavigationBarCentralItem) {
                    binding.icon.setColorFilter(context.getColorCompat(R.color.static_white))
                } else {
                    binding.icon.setColorFilter(if (selected) primaryColor else secondaryColor)
                }
            }

            NavigationBarType.SECONDARY -> {
                animateSecondarySelection(selected)
            }

            NavigationBarType.TERTIARY -> {
                binding.text.setTextColor(if (selected) primaryColor else secondaryColor)
                binding.icon.setColorFilter(if (selected) primaryColor else secondaryColor)
            }

            NavigationBarType.QUATERNARY -> {
                animateTextAndTint(selected)
            }

            else -> {}
        }

        // Calls the LinearLayout version directly, bypassing the override below, so no listener
        // fires when the bar itself applies the state.
        super.setSelected(selected)
    }

    // Only reports a new selection; the selected state itself is applied in setSelectInternal.
    override fun setSelected(selected: Boolean) {
        // Re-selecting a selected item and any deselection are ignored; only a change to true
        // reaches the listener.
        if (isSelected != selected) {
            if (selected) {
                onItemSelectInternalListener?.invoke(this)
            }
        }
    }

    /**
     * Switching type rebuilds sizes, margins, orientation and colours for the new style from the
     * current isSelected state.
     */
    open fun setBarType(barType: NavigationBarType) {
        this.barType = barType

        when (barType) {
            NavigationBarType.PRIMARY -> applyPrimaryLayout()
            NavigationBarType.SECONDARY -> applySecondaryLayout()
            NavigationBarType.TERTIARY -> applyTertiaryLayout()
            NavigationBarType.QUATERNARY -> applyQuaternaryLayout()
            NavigationBarType.LOGO -> applyLogoLayout()
            else -> {}
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Requires the item to be a grandchild of a NavigationBar; any other hierarchy throws a
        // ClassCastException here.
        val navigationBar = parent.parent as NavigationBar
        setOnTabBarItemSelectInternalListener(navigationBar.onTabItemSelectInternalListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing both callbacks on detach keeps a removed item from reporting to the bar.
        onItemSelectInternalListener = null
        onVisibilityChangeListener = null
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Only changes to this item itself are forwarded, not visibility changes inherited from
        // ancestors.
        if (changedView == this) {
            onVisibilityChangeListener?.invoke(changedView, visibility)
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    /**
     * A click inside the debounce interval does nothing; otherwise it requests selection through
     * setSelected and then runs the normal click handling and listener.
     */
    override fun performClick(): Boolean {
        return debouncedClick(debounceInterval) {
            isSelected = true
            super.performClick()
        }
    }

    fun setText(text: CharSequence?) {
        binding.text.text = text
        // An empty or null title hides the text view so it takes no space.
        binding.text.isVisible = !text.isNullOrEmpty()
    }

    fun setIcon(icon: Drawable?) {
        binding.icon.setImageDrawable(icon)
        // A null drawable hides the icon view.
        binding.icon.isVisible = icon != null
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        if (listener is DebouncedClickListener) {
            debounceInterval = listener.interval
        }
        super.setOnClickListener(listener)
    }

    /**
     * Vertical icon-over-title layout; the central item gets a 56 px framed icon with 10 px
     * padding, all others a bare 24 px icon.
     */
    private fun applyPrimaryLayout() {
        val layoutParams = layoutParams as LayoutParams
        orientation = VERTICAL
        layoutParams.marginStart = space2
        binding.text.maxLines = 1
        this.layoutParams = layoutParams

        binding.text.setTextColor(if (isSelected) primaryColor else secondaryColor)
        if (this is NavigationBarCentralItem) {
            binding.icon.setBackgroundResource(R.drawable.tab_bar_central_item_background)
            // Clearing the tint list leaves the white colour filter below as the only colouring of
            // the central icon.
            binding.icon.imageTintList = null
            binding.icon.setPadding(space10, space10, space10, space10)
            with(binding.icon.layoutParams as LayoutParams) {
                width = size56
                height = size56
                binding.icon.layoutParams = this
            }

            with(binding.text.layoutParams as LayoutParams) {
                // The central title gets a small top margin under the larger icon; the other
                // branch resets it to zero.
                setMargins(leftMargin, space2, rightMargin, bottomMargin)
                binding.text.layoutParams = this
            }
            binding.icon.setColorFilter(
                context.getColorCompat(R.color.static_white)
            )
        } else {
            binding.icon.setPadding(0, 0, 0, 0)
            binding.icon.background = null
            with(binding.icon.layoutParams as LayoutParams) {
                width = size24
                height = size24
                binding.icon.layoutParams = this
            }
            with(binding.text.layoutParams as LayoutParams) {
                setMargins(leftMargin, 0, rightMargin, bottomMargin)
                binding.text.layoutParams = this
            }

            binding.icon.setColorFilter(
                if (isSelected) primaryColor else secondaryColor
            )
        }
    }

    /**
     * Matches the PRIMARY layout, except that the central item also shows the logo drawable
     * instead of its own icon.
     */
    private fun applyLogoLayout() {
        val layoutParams = layoutParams as LayoutParams
        orientation = VERTICAL
        layoutParams.marginStart = space2
        this.layoutParams = layoutParams

        binding.text.maxLines = 1
        binding.text.setTextColor(if (isSelected) primaryColor else secondaryColor)
        if (this is NavigationBarCentralItem) {
            binding.icon.setBackgroundResource(R.drawable.tab_bar_central_item_background)
            binding.icon.imageTintList = null
            binding.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.logo_1x_dark))
            binding.icon.setPadding(space10, space10, space10, space10)
            with(binding.icon.layoutParams as LayoutParams) {
                width = size56
                height = size56
                binding.icon.layoutParams = this
            }
            with(binding.text.layoutParams as LayoutParams) {
                setMargins(leftMargin, space2, rightMargin, bottomMargin)
                binding.text.layoutParams = this
            }

            binding.icon.setColorFilter(
                context.getColorCompat(R.color.static_white)
            )
        } else {
            binding.icon.setPadding(0, 0, 0, 0)
            binding.icon.background = null
            with(binding.icon.layoutParams as LayoutParams) {
                width = size24
                height = size24
                binding.icon.layoutParams = this
            }
            with(binding.text.layoutParams as LayoutParams) {
                setMargins(leftMargin, 0, rightMargin, bottomMargin)
                binding.text.layoutParams = this
            }
            binding.icon.setColorFilter(
                if (isSelected) primaryColor else secondaryColor
            )
        }
    }

    /**
     * Compact horizontal style: only the selected item shows its title, so an unselected item is
     * an icon with a zero-width, transparent title.
     */
    private fun applySecondaryLayout() {
        with(binding.text) {
            maxLines = 2
            // The title is always primary-coloured here; whether it shows depends on its width and
            // alpha, not its colour.
            setTextColor(primaryColor)
        }

        with(binding.icon) {
            setPadding(0, 0, 0, 0)
            if (coupon) {
                setImageDrawable(
                    ContextCompat.getDrawable(this@NavigationBarBaseItem.context, R.drawable.ic_glyph_coupon_alt)
                )
            }
            with(layoutParams as LayoutParams) {
                width = size24
                height = size24
                layoutParams = this
            }
        }

        val layoutParams = binding.text.layoutParams as LayoutParams
        // The gap between icon and title goes on the side that faces the icon, which depends on
        // the layout direction.
        if (layoutParams.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            layoutParams.setMargins(0, 0, if (isSelected) space8 else 0, 0)
        } else {
            layoutParams.setMargins(if (isSelected) space8 else 0, 0, 0, 0)
        }
        binding.text.gravity = Gravity.CENTER

        with(layoutParams) {
            height = size36
            // A selected item gets calculatedWidthTitle for its title; for example, an unselected
            // one ends with width 0 and alpha 0, so only the icon is visible.
            width = if (isSelected) calculatedWidthTitle else 0
            binding.text.layoutParams = this
        }

        if (isSelected) {
            binding.icon.setColorFilter(primaryColor)
            binding.text.alpha = 1f
        } else {
            binding.icon.setColorFilter(secondaryColor)
            binding.text.alpha = 0f
        }

        val rootLayoutParams = this.layoutParams as LayoutParams
        rootLayoutParams.gravity = Gravity.CENTER
        this.gravity = Gravity.CENTER
        this.orientation = HORIZONTAL

        // Weight 0 makes calculatedWidth the exact width of the item instead of a share of the
        // bar.
        rootLayoutParams.weight = 0f
        rootLayoutParams.width = calculatedWidth
        this.layoutParams = rootLayoutParams
    }

    /**
     * Animates a SECONDARY item between its compact and open forms; the start values come from the
     * current sizes and from isSelected, which still holds the old state.
     */
    private fun animateSecondarySelection(selected: Boolean) {
        if (selected) {
            val layoutParams = binding.text.layoutParams as LayoutParams
            if (layoutParams.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                layoutParams.setMargins(0, 0, space8, 0)
            } else {
                layoutParams.setMargins(space8, 0, 0, 0)
            }

            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                layoutParams.bottomMargin
            )
            binding.text.layoutParams = layoutParams
        } else {
            val layoutParams = binding.text.layoutParams as LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            binding.text.layoutParams = layoutParams
            binding.text.alpha = 0f
        }

        // For example, selecting an unselected item tints the icon from secondaryColor to
        // primaryColor; a repeated call with an unchanged state animates between equal colours.
        val tintColorFromValue = if (isSelected) primaryColor else secondaryColor
        val tintColorToValue = if (selected) primaryColor else secondaryColor

        tintColorAnimator.setIntValues(tintColorFromValue, tintColorToValue)

        // The item always animates towards calculatedWidth, in both directions, so the value held
        // there when this runs is the end width.
        widthAnimator.setIntValues(width, calculatedWidth)

        if (selected) {
            titleWidthAnimator.setIntValues(binding.text.width, calculatedWidthTitle)

            alphaTextAnimator.setFloatValues(0f, 1f)

            // No duration is set on the set, so each child keeps its own: 300 ms for the tint, 150
            // ms for both widths and 150 ms after a 150 ms delay for the fade.
            val animatorSet = AnimatorSet().apply {
                playTogether(
                    tintColorAnimator,
                    alphaTextAnimator,
                    widthAnimator,
                    titleWidthAnimator
                )
                interpolator = AccelerateDecelerateInterpolator()
            }
            animatorSet.start()
        } else {
            titleWidthAnimator.setIntValues(binding.text.width, 0)

            val animatorSet = AnimatorSet().apply {
                playTogether(tintColorAnimator, widthAnimator, titleWidthAnimator)
                interpolator = AccelerateDecelerateInterpolator()
            }
            animatorSet.start()
        }
    }

    /**
     * Cross-fades text and icon together from the old state's colour to the new one; for example,
     * deselecting goes from primaryColor to secondaryColor.
     */
    private fun animateTextAndTint(selected: Boolean) {
        val fromColor = if (isSelected) primaryColor else secondaryColor
        val toColor = if (selected) primaryColor else secondaryColor

        textColorAnimator.setIntValues(fromColor, toColor)
        tintColorAnimator.setIntValues(fromColor, toColor)

        val animatorSet = AnimatorSet().apply {
            playTogether(
                textColorAnimator,
                tintColorAnimator
            )
            // The set's duration overrides that of both child animators.
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
        }

        animatorSet.start()
    }

    /**
     * Vertical layout with a 24 px icon whose background and padding are cleared; colours follow
     * the current state without animation.
     */
    private fun applyTertiaryLayout() {
        val layoutParams = layoutParams as LayoutParams
        orientation = VERTICAL
        layoutParams.marginStart = space2
        this.layoutParams = layoutParams

        if (coupon) {
            binding.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_glyph_coupon_alt))
        }
        binding.text.maxLines = 1

        binding.icon.setPadding(0, 0, 0, 0)
        binding.icon.background = null
        with(binding.icon.layoutParams as LayoutParams) {
            width = size24
            height = size24
            binding.icon.layoutParams = this
        }

        with(binding.text.layoutParams as LayoutParams) {
            setMargins(leftMargin, 0, rightMargin, bottomMargin)
            binding.text.layoutParams = this
        }
        binding.text.setTextColor(if (isSelected) primaryColor else secondaryColor)

        binding.icon.setColorFilter(
            if (isSelected) primaryColor else secondaryColor
        )
    }

    /**
     * Same layout as TERTIARY but the icon background is left as it is; colour changes for this
     * style are animated by animateTextAndTint.
     */
    private fun applyQuaternaryLayout() {
        val layoutParams = layoutParams as LayoutParams
        orientation = VERTICAL
        layoutParams.marginStart = space2
        this.layoutParams = layoutParams

        if (coupon) {
            binding.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_glyph_coupon_alt))
        }
        binding.text.maxLines = 1

        binding.icon.setPadding(0, 0, 0, 0)
        with(binding.icon.layoutParams as LayoutParams) {
            width = size24
            height = size24
            binding.icon.layoutParams = this
        }

        with(binding.text.layoutParams as LayoutParams) {
            setMargins(leftMargin, 0, rightMargin, bottomMargin)
            binding.text.layoutParams = this
        }
        binding.text.setTextColor(if (isSelected) primaryColor else secondaryColor)

        binding.icon.setColorFilter(
            if (isSelected) primaryColor else secondaryColor
        )
    }

    companion object

}
