package org.melvorix.toto_jackpot.impl.domain.model

/** An outcome of a toto match: the first team wins, a draw, the second team wins. */
enum class TotoJackpotOutcomes(val value: String) {
    ONE("1"),
    DRAW("X"),
    TWO("2"),
}
