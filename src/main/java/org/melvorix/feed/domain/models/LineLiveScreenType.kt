package org.melvorix.feed.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Which part of the feed a line/live screen lists: the live events or the line (not started). */
@Parcelize
enum class LineLiveScreenType(val live: Boolean) : Parcelable { LIVE(true), LINE(false) }

/** The feed a championship's games are in; its name is the site's path for them. */
enum class LiveExpressTabType { LIVE, LINE }
