/*
 * Scrollable tab layout with rectangle-shaped tab backgrounds and no ripple. The label line limit
 * comes from an optional maxLines XML attribute, read once at construction. A value of zero or
 * below becomes 1. Each configured tab gets the base text setup first, then this background and
 * line limit.
 */
package org.melvorix.ui_common.viewcomponents.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.melvorix.ui_core.utils.attribute_utils.AttributeLoader
import res.DrawableResources
import res.StyleableResources

class TabLayoutRectangleScrollable @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayoutScrollable(context, attrs) {

    /**
     * Stays 1 when the view is created without attributes or the attribute is absent.
     */
    private var maxLines = 1

    init {

        attrs?.let {
            // use closes the loader after reading, even if loading throws.
            AttributeLoader(context, it, StyleableResources.TabLayoutRectangleScrollable).use { loader ->
                loader.loadInt(StyleableResources.TabLayoutRectangleScrollable_maxLines) { value ->
                    maxLines = if (value <= 0) 1 else value
                }
            }
        }

    }

    override fun configureTabText(position: Int, view: ViewGroup, textView: TextView, nativeTextView: TextView) {
        super.configureTabText(position, view, textView, nativeTextView)
        tabRippleColor = null
        textView.setBackgroundResource(DrawableResources.rectangle_tab_shape)
        // The limit is applied on every tab configuration, so each tab gets the XML value.
        textView.setMaxLines(maxLines)
    }

    companion object
}
