package org.melvorix.games_section.api.models

/** The promos of the 1x games section, by the id deeplinks and menus open them with. */
enum class OneXGamesPromoType(val id: Int) {
    UNKNOWN(0),
    DAILY_QUEST(1),
    BONUS(2),
    CASHBACK(3);

    companion object {
        fun fromId(id: Int): OneXGamesPromoType = entries.firstOrNull { it.id == id } ?: UNKNOWN
    }
}
