package org.melvorix.feed.linelive.presentation.utils

import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.uikit.utils.delegates.ParcelableArgumentDelegate

/** Keeps a feed screen's [LineLiveScreenType] in its fragment's arguments. */
typealias BundleLineLiveScreenType = ParcelableArgumentDelegate<LineLiveScreenType>
