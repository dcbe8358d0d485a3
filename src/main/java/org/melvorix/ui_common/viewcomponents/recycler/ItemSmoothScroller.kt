package org.melvorix.ui_common.viewcomponents.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Scrolls a list smoothly until its target item stands at the list's start. */
class ItemSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
