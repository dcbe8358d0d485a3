package org.melvorix.analytics.domain.scope.games

/** The screen a 1x game was opened from. */
enum class OneXGamePrecedingScreenType {
    OneXSearch,
}
