package models

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.games_section.api.models.OneXGamesPromoType
import org.melvorix.ui_common.resources.UiText

/** A promo of the promo list; a bonus promo names the game its bonuses are played in. */
data class PromoType(
    val type: OneXGamesPromoType,
    val title: UiText,
    val description: UiText,
    val gameType: OneXGamesType = OneXGamesType.GAME_UNAVAILABLE
)
