/*
 * Abstract RelativeLayout that inflates a subclass-supplied layout into itself during construction
 * and then calls a hook.
 */
package org.melvorix.ui_common.viewcomponents.layouts.relative

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes

/**
 * base custom view, from which you can inherit any view that has layout
 *
 * @see getLayoutView to set layout
 * @see onViewInflated default implementation does nothing
 */
abstract class BaseRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * return layout
     * @see android.R.layout for system ids
     */
    @LayoutRes
    abstract fun getLayoutView(): Int

    init {
        // This runs inside the base constructor, before subclass property initializers, so
        // getLayoutView must not depend on subclass state.
        View.inflate(context, getLayoutView(), this)
        onViewInflated()
    }

    open fun onViewInflated() = Unit
}
