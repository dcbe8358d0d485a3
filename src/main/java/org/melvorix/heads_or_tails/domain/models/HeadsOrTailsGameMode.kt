package org.melvorix.heads_or_tails.domain.models

/**
 * FIXED: one toss for the stake. RAISE: after a win the player plays again for the whole win, or
 * takes it.
 */
enum class HeadsOrTailsGameMode {
    FIXED,
    RAISE
}
