/*
 * Base layout that inflates a resource chosen by its subclass into itself on construction, and
 * calls onLayoutReady once XML inflation finishes.
 */
package org.melvorix.ui_common.viewcomponents.layouts.constraint

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

abstract class BaseConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // This runs before subclass initializers, so subclasses must override layoutView with a
        // getter, not a stored field.
        inflate(context, layoutView, this)
    }

    abstract val layoutView: Int

    open fun onLayoutReady() {}

    public override fun onFinishInflate() {
        super.onFinishInflate()
        onLayoutReady()
    }
}
