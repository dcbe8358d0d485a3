/*
 * Reads a text appearance from the button's style once, then applies it, centred, to the label on
 * each setLabel call.
 */
package org.melvorix.uikit.components.buttons

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import uikit.R
import uikit.UiKitComponent

/**
 * Design-system button: a clickable container whose label view is created on first use.
 */
@UiKitComponent
open class DSButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.dsButtonStyle,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val labelAppearance: Int
    /**
     * Built by DSButtonTextViewFactory only on first access, so a button that is never labelled
     * creates none.
     */
    private val label: AppCompatTextView by lazy(DSButtonTextViewFactory(context, this))

    init {
        isClickable = true
        isFocusable = true
        labelAppearance = context.obtainStyledAttributes(attrs, R.styleable.DSButton, defStyleAttr, R.style.Widget_DSButton).run {
            val appearance = getResourceId(R.styleable.DSButton_android_textAppearance, 0)
            // Recycled before the id is returned; 0 means the style gave no appearance.
            recycle()
            appearance
        }
    }

    fun setLabel(text: CharSequence) {
        // Skipped on 0, so the label keeps its default style.
        if (labelAppearance != 0) TextViewCompat.setTextAppearance(label, labelAppearance)
        label.gravity = Gravity.CENTER
        label.text = text
    }
}
