/*
 * Subclasses give a layout resource; it is inflated with this layout as root, so its children
 * become direct children here.
 */
package org.melvorix.ui_common.viewcomponents.layouts.linear

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A LinearLayout that inflates [layoutView] into itself.
 */
abstract class BaseLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        // Runs before subclass fields are initialised, so layoutView must return its value without
        // them.
        inflate(context, layoutView, this)
    }

    abstract val layoutView: Int
}
