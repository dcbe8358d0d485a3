/*
 * Lets users drag an app bar by answering true to every canDrag query.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import com.google.android.material.appbar.AppBarLayout

class DragEnabledCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
        return true
    }
}
