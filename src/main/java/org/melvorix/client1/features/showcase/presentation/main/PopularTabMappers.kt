/*
 * Maps a PopularTabType to the drawable its navigation tab shows and to the title text for that
 * tab. Both functions are when expressions with no else branch, so adding a value to
 * PopularTabType stops compilation until both mappings handle it.
 */
package org.melvorix.client1.features.showcase.presentation.main

import org.melvorix.popular.settings.impl.domain.PopularTabType
import org.melvorix.ui_common.resources.UiText
import res.DrawableResources
import res.StringResources

/**
 * The return type is inferred from the DrawableResources entries, so every branch has to name the
 * same kind of resource.
 */
fun PopularTabType.getNavIcon() = when (this) {
    PopularTabType.POPULAR_EVENTS_LIVE -> DrawableResources.ic_nav_live
    PopularTabType.POPULAR_EVENTS_LINE -> DrawableResources.ic_nav_line
    PopularTabType.LIVE_CASINO -> DrawableResources.ic_nav_drawer_icon_live_casino
    PopularTabType.ONE_X_GAMES -> DrawableResources.ic_onex_games
    PopularTabType.TOP_CHAMPS_LIVE -> DrawableResources.ic_champ_live
    PopularTabType.TOP_CHAMPS_LINE -> DrawableResources.ic_champ_line
    PopularTabType.SLOTS -> DrawableResources.ic_slots_new
    PopularTabType.ESPORTS -> DrawableResources.ic_nav_1xgames
    PopularTabType.VIRTUAL -> DrawableResources.ic_nav_virtual
}

/**
 * Only ONE_X_GAMES uses xGamesName; every other tab takes a fixed string resource, and the
 * argument is ignored for them.
 */
fun PopularTabType.getTabTitle(xGamesName: String): UiText = when (this) {
    PopularTabType.POPULAR_EVENTS_LIVE -> UiText.ByRes(StringResources.live_new)
    PopularTabType.POPULAR_EVENTS_LINE -> UiText.ByRes(StringResources.line)
    PopularTabType.LIVE_CASINO -> UiText.ByRes(StringResources.live_casino_title)
    // ByString wraps the given text as it is, so this title shows exactly what the caller passed
    // instead of a localized resource.
    PopularTabType.ONE_X_GAMES -> UiText.ByString(xGamesName)
    PopularTabType.TOP_CHAMPS_LIVE -> UiText.ByRes(StringResources.popular_tab_champ_live_caps)
    PopularTabType.TOP_CHAMPS_LINE -> UiText.ByRes(StringResources.popular_tab_champ_line)
    PopularTabType.SLOTS -> UiText.ByRes(StringResources.array_slots)
    PopularTabType.ESPORTS -> UiText.ByRes(StringResources.esports)
    PopularTabType.VIRTUAL -> UiText.ByRes(StringResources.virtual)
}
