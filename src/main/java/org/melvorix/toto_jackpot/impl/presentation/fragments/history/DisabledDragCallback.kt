/*
 * A drag callback whose canDrag always returns false, so touch drags never move the app bar.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import com.google.android.material.appbar.AppBarLayout

class DisabledDragCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
}
