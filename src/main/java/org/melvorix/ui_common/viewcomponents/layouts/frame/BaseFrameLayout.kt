/*
 * Subclasses name a layout resource, which is inflated with this view as its parent, so its
 * children sit directly in this layout.
 */
package org.melvorix.ui_common.viewcomponents.layouts.frame

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout that inflates [layoutView] into itself.
 */
abstract class BaseFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // layoutView is read here, before any subclass field is set, so it must not depend on
        // them.
        inflate(context, layoutView, this)
    }

    abstract val layoutView: Int
}
