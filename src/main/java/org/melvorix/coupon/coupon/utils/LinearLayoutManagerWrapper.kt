/*
 * Lays out RecyclerView items like LinearLayoutManager and can be built from XML attributes, but
 * it opts out of predictive item animations.
 */
package org.melvorix.coupon.coupon.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * attrs has no default, so every generated overload requires it.
 */
class LinearLayoutManagerWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Predictive item animations are disabled.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
