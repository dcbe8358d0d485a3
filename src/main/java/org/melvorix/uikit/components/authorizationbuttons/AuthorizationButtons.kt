/*
 * Lays out an authorization button and a registration button side by side in one row, separated by
 * a fixed gap. Labels come from styled attributes, defaulting to empty text. Each button is pinned
 * to opposite edges by gravity, and every measure pass rewrites both widths so together with the
 * gap they fill the available width.
 */
package org.melvorix.uikit.components.authorizationbuttons

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.AuthorizationButtonsBinding
import org.melvorix.uikit.components.buttons.DSButton
import org.melvorix.uikit.utils.AttributeUtils
import uikit.R
import uikit.UiKitComponent

@UiKitComponent
class AuthorizationButtons @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: AuthorizationButtonsBinding
    val authorizationButton: DSButton
    val registrationButton: DSButton

    /**
     * Gap between the two buttons in pixels, resolved once at construction.
     */
    val space: Int = resources.getDimensionPixelSize(R.dimen.space_8)

    init {
        binding = AuthorizationButtonsBinding.inflate(LayoutInflater.from(context), this, true)
        authorizationButton = binding.authorizationButton
        registrationButton = binding.registrationButton

        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.AuthorizationButtons,
            0,
            0
        )

        authorizationButton.setLabel(
            AttributeUtils.getText(
                typedArray, context,
                R.styleable.AuthorizationButtons_dsAuthorizationButtonLabel
            ) ?: ""
        )

        registrationButton.setLabel(
            AttributeUtils.getText(
                typedArray, context,
                R.styleable.AuthorizationButtons_dsRegistrationButtonLabel
            ) ?: ""
        )

        typedArray.recycle()

        // MATCH_PARENT is only a starting value; onMeasure replaces the width before every
        // measurement.
        authorizationButton.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.START
        )
        registrationButton.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            Gravity.END
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Example: width 328 and space 16 give (328 - 16) / 2 = 156 per button; with an odd
        // remainder, such as 329, integer division leaves the extra pixel in the gap.
        val buttonWidth = (width - space) / 2

        authorizationButton.layoutParams.width = buttonWidth
        registrationButton.layoutParams.width = buttonWidth

        // The widths are set before super.onMeasure so this same pass measures the buttons with
        // them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
