/*
 * Adapts a plain position callback to TabLayout's selection listener, so a tab reports its
 * position only when newly selected.
 */
package org.melvorix.ui_common.viewcomponents.tabs

import com.google.android.material.tabs.TabLayout

@JvmInline
value class OnSelectedTabPositionChangeListener(val onTabPositionChangeListener: (position: Int) -> Unit): TabLayout.OnTabSelectedListener {

    /**
     * Reselecting or unselecting a tab does nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab) = Unit

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabSelected(tab: TabLayout.Tab) {
        onTabPositionChangeListener(tab.position)
    }


}
