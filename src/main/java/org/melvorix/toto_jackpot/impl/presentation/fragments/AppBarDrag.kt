package org.melvorix.toto_jackpot.impl.presentation.fragments

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/** Lets [callback] decide whether the app bar may be dragged by touches on it. */
internal fun AppBarLayout.setDragCallback(callback: AppBarLayout.Behavior.DragCallback) {
    val params = layoutParams as CoordinatorLayout.LayoutParams
    val behavior = params.behavior as? AppBarLayout.Behavior ?: AppBarLayout.Behavior().also { params.behavior = it }
    behavior.setDragCallback(callback)
}
