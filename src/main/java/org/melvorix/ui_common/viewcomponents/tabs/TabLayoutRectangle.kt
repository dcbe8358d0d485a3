/*
 * Fixed-width tab layout that draws each tab on a rectangle shape, with no ripple and a
 * single-line label. Before each measure pass it picks the mode. With several tabs it uses fixed
 * mode when their summed widths fit the layout and scrollable mode otherwise. A single tab scrolls
 * and is aligned to the start.
 */
package org.melvorix.ui_common.viewcomponents.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import res.DrawableResources

class TabLayoutRectangle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayoutFixed(context, attrs) {

    override fun configureTabText(position: Int, view: ViewGroup, textView: TextView, nativeTextView: TextView) {
        super.configureTabText(position, view, textView, nativeTextView)
        // Cleared per tab so that only the rectangle background shows feedback.
        tabRippleColor = null
        textView.setBackgroundResource(DrawableResources.rectangle_tab_shape)
        textView.setMaxLines(1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when {
            tabCount > 1 -> {

                // The first child is the strip holding the tab views, and their widths come from
                // the previous measure pass.
                val tabsContainerView = getChildAt(0) as ViewGroup

                var tabsWidth = 0

                repeat(tabsContainerView.childCount) {
                    tabsWidth += tabsContainerView.getChildAt(it).measuredWidth
                }

                val newTabMode = when {
                    // Example: tabs of 120, 100 and 90 px sum to 310; in a 300 px layout this
                    // gives scrollable mode.
                    tabsWidth <= measuredWidth -> MODE_FIXED
                    else -> MODE_SCROLLABLE
                }

                tabMode = newTabMode
            }
            // With zero tabs neither branch runs and the mode stays unchanged.
            tabCount == 1 -> {
                tabMode = MODE_SCROLLABLE
                tabGravity = GRAVITY_START
            }
        }

        // Runs after the mode change, so this pass already uses the new mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
