package org.melvorix.popular.settings.impl.domain

/** The tabs the popular screen can show, in the order the user's settings give them. */
enum class PopularTabType {
    POPULAR_EVENTS_LIVE,
    POPULAR_EVENTS_LINE,
    LIVE_CASINO,
    ONE_X_GAMES,
    TOP_CHAMPS_LIVE,
    TOP_CHAMPS_LINE,
    SLOTS,
    ESPORTS,
    VIRTUAL,
}
