package models

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** A tournament result row: the user's [place] among [participants] with [points]. */
data class TournamentResultBanner(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val place: Int,
    val participants: Int,
    val points: Long,
) : AdapterItem {
    fun subtitle(): CharSequence = "$place / $participants · $points"
}

/** A result row whose results are not published yet: [reason] says why. */
data class TournamentResultBannerAndNotAvailable(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val reason: CharSequence,
) : AdapterItem {
    fun subtitle(): CharSequence = reason
}

/** The "no results" row. */
data object TournamentResultNotAvailable : AdapterItem
