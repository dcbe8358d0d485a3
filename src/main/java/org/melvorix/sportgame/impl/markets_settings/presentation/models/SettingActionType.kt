package org.melvorix.sportgame.impl.markets_settings.presentation.models

import androidx.annotation.StringRes
import org.melvorix.client1.R

/** An action row of the markets settings. */
enum class SettingActionType(@StringRes val title: Int) {
    RESET(R.string.sportgame_markets_reset),
}
