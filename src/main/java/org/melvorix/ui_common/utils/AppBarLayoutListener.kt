package org.melvorix.ui_common.utils

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/** Reports when the app bar becomes fully collapsed ([onCollapsed]) and when it is expanded again ([onExpanded]). */
class AppBarLayoutListener(
    private val onCollapsed: () -> Unit,
    private val onExpanded: () -> Unit,
) : AppBarLayout.OnOffsetChangedListener {

    private var collapsed: Boolean? = null

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val nowCollapsed = appBarLayout.totalScrollRange > 0 && abs(verticalOffset) >= appBarLayout.totalScrollRange
        if (nowCollapsed == collapsed) return
        collapsed = nowCollapsed
        if (nowCollapsed) onCollapsed() else onExpanded()
    }
}
