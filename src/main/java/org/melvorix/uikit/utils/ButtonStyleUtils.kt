package org.melvorix.uikit.utils

import com.google.android.material.button.MaterialButton

/**
 * Applies a Widgets.Button.* style (colours, stroke, corners) to an inflated button.
 */
object ButtonStyleUtils {
    fun applyStyle(button: MaterialButton, style: Int) = button.setButtonStyle(style)
}
