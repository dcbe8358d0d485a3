/*
 * A drag callback whose canDrag always returns true, so the app bar can be dragged by touch.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import com.google.android.material.appbar.AppBarLayout

class EnabledDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean = true
}
