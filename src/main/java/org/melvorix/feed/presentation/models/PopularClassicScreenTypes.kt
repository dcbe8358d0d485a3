package org.melvorix.feed.presentation.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Which top championships a classic popular tab lists. */
@Parcelize
enum class PopularClassicChampsScreenType(val live: Boolean) : Parcelable { LIVE(true), LINE(false) }

/** Which top events a classic popular tab lists. */
@Parcelize
enum class PopularClassicGamesScreenType(val live: Boolean) : Parcelable { LIVE(true), LINE(false) }
