package org.melvorix.sportgame.impl.markets_settings.presentation.models

import androidx.annotation.StringRes
import org.melvorix.client1.R

/** The group a market is in: pinned markets come first on a game's page, in the user's order. */
enum class MarketSettingType(@StringRes val title: Int) {
    PINNED(R.string.sportgame_markets_pinned),
    OTHER(R.string.sportgame_markets_other),
}
