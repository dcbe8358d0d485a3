/*
 * Stops users from dragging an app bar by answering false to every canDrag query.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import com.google.android.material.appbar.AppBarLayout

class DragDisabledCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return false
    }
}
