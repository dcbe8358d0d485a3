/*
 * A ConstraintLayout that inflates one of four button layouts, picked by the bottomBarType
 * attribute, and exposes up to three LoadingButtons. Construction reads the styled attributes,
 * inflates the layout into itself and then applies a style and text to each button. The buttons
 * are looked up lazily by id, so no lookup happens before inflation. Only the first button is
 * non-null; the second and third are null when the inflated layout lacks them, and every setter
 * for them then does nothing. Enabled state and click listeners go to the inner button from
 * getButton(), while visibility, padding, style, text and loading go to the LoadingButton itself.
 */
package org.melvorix.uikit.components.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import org.melvorix.uikit.components.loader.LoadingButton
import org.melvorix.uikit.utils.getStyledText
import resources.Attrs
import resources.Ids
import resources.Layouts
import resources.Styleables
import resources.Styles
import resources.UiKitComponent

@UiKitComponent
class BottomBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attrs.bottomBarStyle,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Typed as non-null, unlike the other two, and the first-button setters use it without a null
     * check. Lazy caches the first result, so the first access must come after inflation.
     */
    private val firstButton: LoadingButton by lazy { findViewById<LoadingButton>(Ids.bottomBarFirstButton) }
    /**
     * Nullable: when the inflated layout has no view with this id, the lookup yields null, and
     * lazy keeps that null for the life of the view.
     */
    private val secondButton: LoadingButton? by lazy { findViewById<LoadingButton>(Ids.bottomBarSecondButton) }
    private val thirdButton: LoadingButton? by lazy { findViewById<LoadingButton>(Ids.bottomBarThirdButton) }

    /**
     * Read-only access to the buttons for callers; second and third are null when the layout has
     * no such view.
     */
    val first: LoadingButton
        get() = firstButton
    val second: LoadingButton?
        get() = secondButton
    val third: LoadingButton?
        get() = thirdButton

    /**
     * Fallback style resource for any button whose style attribute is set neither in XML nor in
     * the theme style.
     */
    private val defaultButtonStyle = Styles.Widgets_Button_Large_Primary

    /**
     * Property initializers and init blocks run in source order, so defaultButtonStyle must stay
     * declared above this block or it would still be 0 here.
     */
    init {
        // Values come from the XML attributes first, then from the theme's bottomBarStyle; passing
        // 0 as the default style resource adds no further fallback.
        context.obtainStyledAttributes(
            attrs,
            Styleables.BottomBar,
            defStyleAttr,
            0
        ).apply {
            // A missing attribute gives 0, the one-button layout; type 2, for example, selects two
            // vertical buttons, and any value outside 0 to 3 throws and aborts view creation.
            val layoutId = when (val type = getInt(Styleables.BottomBar_bottomBarType, 0)) {
                0 -> Layouts.bottom_bar_one_button_layout
                1 -> Layouts.bottom_bar_two_horizontal_buttons_view
                2 -> Layouts.bottom_bar_two_vertical_buttons_view
                3 -> Layouts.bottom_bar_three_vertical_buttons_view
                else -> throw IllegalArgumentException("Unknown style value: $type")
            }
            // attachToRoot is true, so the layout's views become direct children of this
            // BottomBar; this must precede the setters below, or the lazy lookups would cache
            // null.
            LayoutInflater.from(context).inflate(layoutId, this@BottomBar, true)
            // The second and third style and text calls below do nothing when the inflated layout
            // lacks those buttons.
            setFirstButtonStyle(getResourceId(Styleables.BottomBar_firstButtonStyle, defaultButtonStyle))
            setFirstButtonText(getStyledText(context, Styleables.BottomBar_firstButtonText))
            setSecondButtonStyle(getResourceId(Styleables.BottomBar_secondButtonStyle, defaultButtonStyle))
            setSecondButtonText(getStyledText(context, Styleables.BottomBar_secondButtonText))
            setThirdButtonStyle(getResourceId(Styleables.BottomBar_thirdButtonStyle, defaultButtonStyle))
            setThirdButtonText(getStyledText(context, Styleables.BottomBar_thirdButtonText))
            // Returns the TypedArray for reuse; no attribute may be read from it after this call.
            recycle()
        }
    }

    /**
     * Sets the style for the first button using the specified XML resource.
     *
     * @param style The XML resource that specifies the style parameters for the first button.
     */
    fun setFirstButtonStyle(style: Int) = firstButton.setButtonStyle(style)

    /**
     * Sets the text of the first button using a string resource.
     *
     * @param text The string resource that will be used as the text of the first button.
     */
    fun setFirstButtonText(text: Int) = setFirstButtonText(context.getString(text))

    /**
     * Sets the text of the first button using a CharSequence object.
     *
     * @param text The CharSequence object that will be used as the text of the first button.
     */
    fun setFirstButtonText(text: CharSequence?) = firstButton.setText(text)

    /**
     * Sets the visibility of the first button, either visible or gone.
     *
     * @param isVisible A boolean representing the visibility state of the first button, true for
     *                  visible and false for gone.
     */
    fun setFirstButtonVisibility(isVisible: Boolean) {
        firstButton.isVisible = isVisible
    }

    /**
     * Sets the horizontal padding of the first button.
     *
     * @param size The size in pixels to use for the horizontal padding.
     */
    fun setFirstButtonPaddingHorizontal(size: Int) = with(firstButton) {
        // Only left and right change, both to size; top and bottom keep the button's current
        // values, so size 16 gives 16 px on each side.
        setPadding(size, paddingTop, size, paddingBottom)
    }

    /**
     * Sets the enabled state of the first button.
     *
     * @param isEnabled The new enabled state of the first button.
     */
    fun setFirstButtonEnabled(isEnabled: Boolean) {
        // Enables or disables the inner button, not the LoadingButton wrapper, so the wrapper's
        // own enabled flag is left as it was.
        firstButton.getButton().isEnabled = isEnabled
    }

    /**
     * Sets the loading state of the first button.
     *
     * @param isLoading The new loading state of the first button.
     */
    fun setFirstButtonLoading(isLoading: Boolean) = firstButton.setLoading(isLoading)

    /**
     * Sets the click listener for the first button.
     *
     * @param listener The click listener to be called when the first button is clicked.
     */
    fun setFirstButtonClickListener(listener: OnClickListener?) {
        // The listener goes on the inner button; passing null removes any listener set before.
        firstButton.getButton().setOnClickListener(listener)
    }

    /**
     * Sets the visibility of the second button, either visible or gone.
     *
     * @param isVisible A boolean representing the visibility state of the second button, true for
     *                  visible and false for gone.
     */
    fun setSecondButtonVisibility(isVisible: Boolean) {
        // Safe call: nothing happens when the inflated layout has no second button.
        secondButton?.isVisible = isVisible
    }

    /**
     * Sets the enabled state of the second button.
     *
     * @param isEnabled The new enabled state of the second button.
     */
    fun setSecondButtonEnabled(isEnabled: Boolean) {
        // Both safe calls short-circuit, so a missing button or a null inner button leaves the
        // call as a no-op.
        secondButton?.getButton()?.isEnabled = isEnabled
    }

    /**
     * Sets the loading state of the second button.
     *
     * @param isLoading The new loading state of the second button.
     */
    fun setSecondButtonLoading(isLoading: Boolean) {
        secondButton?.setLoading(isLoading)
    }

    /**
     * Sets the style for the second button using the specified XML resource.
     *
     * @param style The XML resource that specifies the style parameters for the second button.
     */
    fun setSecondButtonStyle(style: Int) {
        secondButton?.setButtonStyle(style)
    }

    /**
     * Sets the text of the second button using a string resource.
     *
     * @param text The string resource that will be used as the text of the second button.
     */
    fun setSecondButtonText(text: Int) = setSecondButtonText(context.getString(text))

    /**
     * Sets the text of the second button using a CharSequence object.
     *
     * @param text The CharSequence object that will be used as the text of the second button.
     */
    fun setSecondButtonText(text: CharSequence?) {
        // A null text is passed on to the button unchanged.
        secondButton?.setText(text)
    }

    /**
     * Sets the click listener for the second button.
     *
     * @param listener The click listener to be called when the second button is clicked.
     */
    fun setSecondButtonClickListener(listener: OnClickListener?) {
        // Like the first button, the listener attaches to the inner button; null clears it.
        secondButton?.getButton()?.setOnClickListener(listener)
    }

    /**
     * Sets the visibility of the third button, either visible or gone.
     *
     * @param isVisible A boolean representing the visibility state of the third button, true for
     *                  visible and false for gone.
     */
    fun setThirdButtonVisibility(isVisible: Boolean) {
        // Does nothing when the inflated layout has no third button.
        thirdButton?.isVisible = isVisible
    }

    /**
     * Sets the enabled state of the third button.
     *
     * @param isEnabled The new enabled state of the third button.
     */
    fun setThirdButtonEnabled(isEnabled: Boolean) {
        thirdButton?.getButton()?.isEnabled = isEnabled
    }

    /**
     * Sets the loading state of the third button.
     *
     * @param isLoading The new loading state of the third button.
     */
    fun setThirdButtonLoading(isLoading: Boolean) {
        thirdButton?.setLoading(isLoading)
    }

    /**
     * Sets the style for the third button using the specified XML resource.
     *
     * @param style The XML resource that specifies the style parameters for the third button.
     */
    fun setThirdButtonStyle(style: Int) {
        thirdButton?.setButtonStyle(style)
    }

    /**
     * Sets the text of the third button using a string resource.
     *
     * @param text The string resource that will be used as the text of the third button.
     */
    fun setThirdButtonText(text: Int) = setThirdButtonText(context.getString(text))

    /**
     * Sets the text of the third button using a CharSequence object.
     *
     * @param text The CharSequence object that will be used as the text of the third button.
     */
    fun setThirdButtonText(text: CharSequence?) {
        thirdButton?.setText(text)
    }

    /**
     * Sets the click listener for the third button.
     *
     * @param listener The click listener to be called when the third button is clicked.
     */
    fun setThirdButtonClickListener(listener: OnClickListener?) {
        thirdButton?.getButton()?.setOnClickListener(listener)
    }

    /**
     * An empty companion object, which lets extension functions be declared on
     * BottomBar.Companion.
     */
    companion object
}
