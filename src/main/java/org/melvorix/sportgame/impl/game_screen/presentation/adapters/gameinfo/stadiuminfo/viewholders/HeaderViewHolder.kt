/*
 * Builds an adapter delegate that shows header entries of the game info list, inflating the
 * binding without attaching it to the parent.
 */
package org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.stadiuminfo.viewholders

import android.graphics.Typeface
import fi3.HeaderBinding
import org.melvorix.ui_common.utils.setMargins
import rj3.GameInfoItem
import rj3.HeaderUiItem
import v5.adapterDelegateViewBinding

fun headerAdapterDelegate() = adapterDelegateViewBinding<HeaderUiItem, GameInfoItem, HeaderBinding>(
    { layoutInflater, parent -> HeaderBinding.inflate(layoutInflater, parent, false) }
) {
    // Margins, typeface and text are all set on every bind, so a recycled view shows the same
    // style each time.
    onBind {
        binding.titleTv.apply {
            setMargins(top = 4f, bottom = 8f)
            typeface = Typeface.DEFAULT_BOLD
            text = item.name
        }
    }
}
