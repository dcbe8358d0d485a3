/*
 * Makes SpacingItemDecoration instances for the game grid from two dimension resources: space_16
 * for the tablet variant, space_8 otherwise.
 */
package org.melvorix.feed.popularclassic.games

import android.content.Context
import android.content.res.Resources
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import uikit.DimenRes

/** The game grid's spacing: wider on tablets. */
object GridSpacing {

    fun createTabletDecoration(context: Context) = SpacingItemDecoration(context.resources.getDimensionPixelSize(DimenRes.space_16))

    fun createDecoration(resources: Resources) = SpacingItemDecoration(resources.getDimensionPixelSize(DimenRes.space_8))
}
