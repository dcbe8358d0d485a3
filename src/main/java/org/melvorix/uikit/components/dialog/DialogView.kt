/*
 * Inflates one of three dialog layouts, chosen by an alert style string, and fills its title,
 * message, checkbox and up to three buttons. The placement type decides which layout button view
 * backs each logical button; that lookup is lazy, so it runs only after init has inflated the
 * layout. Separators, the lottie animation and top-button hiding each apply only to certain
 * styles, and each of those methods checks the style string itself. A null text hides the message
 * or second button; a null title hides the title, while a null checker or third button text leaves
 * that view as the layout declared it.
 */
package org.melvorix.uikit.components.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import resources.IdRes
import resources.LayoutRes
import resources.RawRes
import org.melvorix.uikit.components.dialog.utils.ActionDialogButtonStyle
import org.melvorix.uikit.components.dialog.utils.TypeButtonPlacement
import org.melvorix.uikit.components.separator.Separator
import org.melvorix.uikit.utils.applyTextAppearance
import org.melvorix.uikit.utils.setButtonStyle

/**
 * The first parameters are not context and attrs, so the standard view constructors are missing;
 * the lint check for that is suppressed.
 */
@SuppressLint("ViewConstructor")
class DialogView(
    private val tmpAlertStyle: String,
    private val typeButtonPlacement: TypeButtonPlacement? = null,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * These views are looked up on first use in whichever layout init inflated.
     */
    private val title: TextView by lazy { findViewById(IdRes.tvTitle) }
    private val message: TextView by lazy { findViewById(IdRes.tvMessage) }
    private val checkerBox: CheckBox by lazy { findViewById(IdRes.checker) }
    private val nestedScrollView: NestedScrollView by lazy { findViewById(IdRes.nestedScroll) }
    private val nestedSeparator: View by lazy { findViewById(IdRes.nestedSeparator) }

    /**
     * Mapping for first/second button: null gives btnTop/btnMiddle, TWO_HORIZONTAL gives
     * btnLeft/btnRight, ONE_TWO gives btnTop/btnLeft, and TWO_ONE gives btnLeft/btnRight.
     */
    private val firstButtonText: MaterialButton by lazy {
        when (typeButtonPlacement) {
            null -> {
                findViewById(IdRes.btnTop)
            }
            TypeButtonPlacement.TWO_HORIZONTAL_BUTTONS -> {
                findViewById(IdRes.btnLeft)
            }
            TypeButtonPlacement.ONE_TWO_HORIZONTAL_BUTTONS -> {
                findViewById(IdRes.btnTop)
            }
            TypeButtonPlacement.TWO_ONE_HORIZONTAL_BUTTONS -> {
                findViewById(IdRes.btnLeft)
            }
        }
    }
    private val secondButtonText: MaterialButton by lazy {
        when (typeButtonPlacement) {
            null -> {
                findViewById(IdRes.btnMiddle)
            }
            TypeButtonPlacement.TWO_HORIZONTAL_BUTTONS -> {
                findViewById(IdRes.btnRight)
            }
            TypeButtonPlacement.ONE_TWO_HORIZONTAL_BUTTONS -> {
                findViewById(IdRes.btnLeft)
            }
            TypeButtonPlacement.TWO_ONE_HORIZONTAL_BUTTONS -> {
                findViewById(IdRes.btnRight)
            }
        }
    }
    /**
     * Only ONE_TWO puts the third button on the right; every other placement, null included, uses
     * btnBottom.
     */
    private val thirdButtonText: MaterialButton by lazy {
        when (typeButtonPlacement) {
            TypeButtonPlacement.ONE_TWO_HORIZONTAL_BUTTONS -> {
                findViewById(IdRes.btnRight)
            }
            else -> {
                findViewById(IdRes.btnBottom)
            }
        }
    }

    init {
        inflateLayout(tmpAlertStyle)
    }

    fun inflateLayout(tmpAlertStyle: String) {
        // Any style other than "custom" or "customWithLottie", "native" included, falls back to
        // the native layout; inflate attaches it as a child of this FrameLayout.
        val layoutToInflate = when (tmpAlertStyle) {
            "custom" -> LayoutRes.custom_action_dialog_view
            "customWithLottie" -> LayoutRes.custom_lottie_action_dialog_view
            else -> LayoutRes.native_action_dialog_view
        }
        inflate(context, layoutToInflate, this)
    }

    val checker: CheckBox
        get() = checkerBox

    val firstButton: MaterialButton
        get() = firstButtonText

    val secondButton: MaterialButton
        get() = secondButtonText

    val thirdButton: MaterialButton
        get() = thirdButtonText

    /**
     * A null title hides the view, but a non-null title only sets text and does not make the view
     * visible again, unlike setMessage.
     */
    internal fun setTitle(text: CharSequence?) {
        text?.let { title.text = text } ?: run {
            title.isVisible = false
        }
    }

    internal fun setMessage(text: CharSequence?) {
        text?.let {
            message.text = text
            message.isVisible = true
        } ?: run {
            message.isVisible = false
        }
    }

    fun updateCheckerLayoutDirection() {
        val isRtlMode = context.resources.configuration.layoutDirection
        // Any direction other than RTL maps to LTR, so the checkbox follows the configuration's
        // direction explicitly.
        checkerBox.layoutDirection = if (isRtlMode != View.LAYOUT_DIRECTION_RTL) {
            View.LAYOUT_DIRECTION_LTR
        } else {
            View.LAYOUT_DIRECTION_RTL
        }
    }

    fun showBottomSeparator() {
        // Only the native layout's separator is touched; other styles keep it as inflated.
        if (tmpAlertStyle == "native") {
            val separator = findViewById<Separator>(IdRes.bottomSeparator)
            separator.isVisible = true
        }
    }

    internal fun setLottie(alertType: AlertType?) {
        // Does nothing unless the style is customWithLottie; SUCCESS and WARNING get their own
        // animations, and any other type, null included, gets the aggregator animation.
        if (tmpAlertStyle == "customWithLottie") {
            val lottieView: LottieAnimationView = findViewById(IdRes.lottieAnimationView)
            lottieView.setAnimation(
                when (alertType) {
                    AlertType.SUCCESS -> RawRes.lottie_animation_main_message
                    AlertType.WARNING -> RawRes.lottie_animation_main_history
                    else -> RawRes.lottie_animation_main_aggregator
                }
            )
        }
    }

    fun showMiddleSeparator() {
        if (tmpAlertStyle == "native") {
            val separator = findViewById<Separator>(IdRes.middleSeparator)
            separator.isVisible = true
        }
    }

    fun hideTopButtonForCustom() {
        // In the custom layouts, TWO_HORIZONTAL and TWO_ONE map the first button to btnLeft and
        // hide btnTop; ONE_TWO and null map it to btnTop, so they keep it.
        if (tmpAlertStyle == "custom" ||
            tmpAlertStyle == "customWithLottie"
        ) {
            when (typeButtonPlacement) {
                TypeButtonPlacement.TWO_HORIZONTAL_BUTTONS,
                TypeButtonPlacement.TWO_ONE_HORIZONTAL_BUTTONS -> {
                    findViewById<MaterialButton>(IdRes.btnTop).isVisible = false
                }
                TypeButtonPlacement.ONE_TWO_HORIZONTAL_BUTTONS,
                null -> {
                }
            }
        }
    }

    internal fun setChecker(text: CharSequence?) {
        // Null text leaves the checkbox as declared; the direction is refreshed each time text is
        // set.
        text?.let {
            checkerBox.text = text
            checkerBox.isVisible = true
            updateCheckerLayoutDirection()
        }
    }

    internal fun setActionButtonStyle(buttonStyle: ActionDialogButtonStyle?) {
        // Native style ignores custom button styles; each non-null style resource is applied both
        // as the button style and as the text appearance.
        if (buttonStyle != null && tmpAlertStyle != "native") {
            buttonStyle.firstButtonStyle?.let { buttonStyleResId ->
                firstButtonText.setButtonStyle(buttonStyleResId)
                firstButtonText.applyTextAppearance(buttonStyleResId)
            }
            buttonStyle.secondButtonStyle?.let { buttonStyleResId ->
                secondButtonText.setButtonStyle(buttonStyleResId)
                secondButtonText.applyTextAppearance(buttonStyleResId)
            }
            buttonStyle.thirdButtonStyle?.let { buttonStyleResId ->
                thirdButtonText.setButtonStyle(buttonStyleResId)
                thirdButtonText.applyTextAppearance(buttonStyleResId)
            }
        }
    }

    // Shows the separator once the message is taller than its scroll container.
    internal fun setSeparatorBigText() {
        if (tmpAlertStyle != "native") {
            // post defers the check until after layout, so the measured heights are set; before
            // measuring, both are 0 and the separator would stay hidden.
            post {
                nestedSeparator.isVisible =
                    message.measuredHeight > nestedScrollView.measuredHeight
            }
        }
    }

    /**
     * The first button text is required and always shows the button, even when the text is empty.
     */
    internal fun setFirstButton(text: CharSequence) {
        with(firstButtonText) {
            this.text = text
            isVisible = true
        }
    }

    internal fun setSecondButton(text: CharSequence?) {
        // Non-null empty text keeps the button hidden yet still shows the middle separator in
        // native style; null hides the button and leaves the separator alone.
        text?.let {
            with(secondButtonText) {
                this.text = text
                isVisible = text.isNotEmpty()
            }
            showMiddleSeparator()
        } ?: run {
            secondButtonText.isVisible = false
        }
    }

    internal fun setThirdButton(text: CharSequence?) {
        // Non-null text shows the third button even when empty and, in native style, the bottom
        // separator; null leaves both untouched.
        text?.let {
            with(thirdButtonText) {
                this.text = text
                isVisible = true
            }
            showBottomSeparator()
        }
    }
}
