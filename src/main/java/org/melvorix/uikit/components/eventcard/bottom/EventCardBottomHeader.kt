/*
 * Styles itself in init as a one-line caption with vertical padding, so layouts set nothing
 * themselves; the expandable header inherits this setup.
 */
package org.melvorix.uikit.components.eventcard.bottom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import uikit.DimenRes
import uikit.StyleRes

/**
 * The title row of a market group.
 */
open class EventCardBottomHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    init {
        TextViewCompat.setTextAppearance(this, StyleRes.TextStyle_Caption_Regular_L_Secondary)
        // The space_4 dimension in pixels, applied to top and bottom only.
        val padding = resources.getDimensionPixelSize(DimenRes.space_4)
        setPadding(0, padding, 0, padding)
        maxLines = 1
    }
}
