/*
 * Shows a given drawable in the match-info container's background image view. A null drawable is
 * passed through too, which leaves that view with no image.
 */
package org.melvorix.sportgame.impl.game_screen.presentation

import android.graphics.drawable.Drawable
import org.melvorix.sportgame.impl.game_screen.presentation.views.matchinfo.MatchInfoContainerView

internal class BackgroundDrawableSetter(private val matchInfoContainer: MatchInfoContainerView) : (Drawable?) -> Unit {

    override fun invoke(background: Drawable?) {
        matchInfoContainer.backgroundView.setImageDrawable(background)
    }
}
