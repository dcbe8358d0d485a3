package org.melvorix.analytics.domain.scope.search

/** The screen a search was opened from. */
enum class SearchScreenType {
    CASINO_PROMO,
    CASINO_TOURNAMENTS,
}
