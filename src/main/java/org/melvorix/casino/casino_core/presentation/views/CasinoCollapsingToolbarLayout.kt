/*
 * Switches the header's AppBarLayout scroll flags between collapsing with the scrolling content
 * and staying fixed.
 */
package org.melvorix.casino.casino_core.presentation.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/** The casino header: it collapses with the list only while [setScrollable] allows it. */
class CasinoCollapsingToolbarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CollapsingToolbarLayout(context, attrs) {

    fun setScrollable(scrollable: Boolean) {
        // Without AppBarLayout params, for example when the view is not a child of an
        // AppBarLayout, there are no scroll flags to set, so nothing changes.
        val params = layoutParams as? AppBarLayout.LayoutParams ?: return
        params.scrollFlags = if (scrollable) {
            AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        } else {
            0
        }
        // Assigning the params back requests a new layout, so the changed flags take effect.
        layoutParams = params
    }
}
