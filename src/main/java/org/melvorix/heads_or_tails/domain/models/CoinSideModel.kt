package org.melvorix.heads_or_tails.domain.models

/** A side of the coin; EMPTY while the player has picked none. */
enum class CoinSideModel {
    HEAD,
    TAIL,
    EMPTY
}
