/*
 * Maps a bet event result state to what the history screen shows for it: an icon drawable id, a
 * text string id and a resolved color int. Icon and text are plain resource lookups, while the
 * color needs a Context because it is resolved at call time. The state NONE is shown with the
 * accepted text.
 */
package org.melvorix.bethistory.history_info.presentation

import ak.ColorCompat
import android.content.Context
import org.melvorix.bethistory.domain.model.EnEventResultStateModel
import org.melvorix.bethistory.domain.model.EnEventResultStateModel.LOST
import org.melvorix.bethistory.domain.model.EnEventResultStateModel.NONE
import org.melvorix.bethistory.domain.model.EnEventResultStateModel.RETURN
import org.melvorix.bethistory.domain.model.EnEventResultStateModel.RETURN_FULL
import org.melvorix.bethistory.domain.model.EnEventResultStateModel.RETURN_HALF
import org.melvorix.bethistory.domain.model.EnEventResultStateModel.WIN
import org.melvorix.bethistory.domain.model.EnEventResultStateModel.WIN_RETURN_HALF
import xj.AttrResources
import xj.ColorRes
import xj.DrawableResources
import xj.StringResources

/**
 * NONE yields 0 instead of a drawable id. The half outcomes share the accepted icon, while RETURN
 * and RETURN_FULL reuse the win icon.
 */
fun EnEventResultStateModel.getStatusIcon() = when (this) {
    LOST -> DrawableResources.ic_status_lost_new
    WIN -> DrawableResources.ic_status_win_new
    WIN_RETURN_HALF -> DrawableResources.ic_status_accepted_new
    RETURN_HALF -> DrawableResources.ic_status_accepted_new
    RETURN -> DrawableResources.ic_status_win_new
    RETURN_FULL -> DrawableResources.ic_status_win_new
    NONE -> 0
}

/**
 * RETURN and RETURN_FULL share the same text, so the two states read the same on screen.
 */
fun EnEventResultStateModel.getStatusText() = when (this) {
    LOST -> StringResources.loosed
    WIN -> StringResources.won
    WIN_RETURN_HALF -> StringResources.win_return_half
    RETURN_HALF -> StringResources.return_half
    RETURN -> StringResources.return1
    RETURN_FULL -> StringResources.return1
    NONE -> StringResources.accepted
}

/**
 * Returns a resolved color int, not a resource id. The else branch covers WIN_RETURN_HALF,
 * RETURN_HALF and NONE, which take the theme's primaryColor attribute instead of a fixed color.
 */
fun EnEventResultStateModel.getStatusColor(context: Context) = when (this) {
    LOST -> ColorCompat.getColor(context, ColorRes.red_soft)
    WIN -> ColorCompat.getColor(context, ColorRes.green)
    RETURN -> ColorCompat.getColor(context, ColorRes.green)
    RETURN_FULL -> ColorCompat.getColor(context, ColorRes.green)
    else -> ColorCompat.getAttrColor(context, AttrResources.primaryColor)
}
