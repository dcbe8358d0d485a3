package org.melvorix.bethistory

import stubs.BetBook

/** Sport bets as the coupon places them for [token]: an express on two coming events and a single already won. */
fun placeSportBets(token: String): Pair<BetBook.Bet, BetBook.Bet> {
    val now = BetBook.now()
    fun markets(w1: Double, x: Double, w2: Double) = listOf(BetBook.Market(1, "W1", w1), BetBook.Market(2, "X", x), BetBook.Market(3, "W2", w2))
    val express = BetBook.add(
        BetBook.Bet(
            BetBook.newId(), token, BetBook.EVENTS, "EXPRESS", 10.0, "USD", 1, 3.885,
            mutableListOf(
                BetBook.Event(1, 1, "Premier League", "Northfield", "Eastbrook", now + 3_600_000, 1, "W1", 1.85, markets(1.85, 3.4, 4.2)),
                BetBook.Event(2, 1, "Premier League", "Westham Rovers", "Lakeside", now + 7_200_000, 1, "W1", 2.1, markets(2.1, 3.2, 3.5)),
            ),
        )
    )
    val single = BetBook.add(
        BetBook.Bet(
            BetBook.newId(), token, BetBook.EVENTS, "SINGLE", 5.0, "USD", 1, 2.4,
            mutableListOf(BetBook.Event(3, 2, "Ice Cup", "Polar Bears", "Red Foxes", now - 10_800_000, 1, "W1", 2.4, markets(2.4, 4.1, 2.6))),
        )
    )
    return express to single
}

/** Casino plays as the games record them: one with real money, one from the bonus account. */
fun playCasino(token: String) {
    BetBook.add(BetBook.Bet(BetBook.newId(), token, BetBook.CASINO, "Heads Or Tails", 2.0, "USD", 1, 0.0, winSum = 4.0, settled = "WIN", gameType = "ONE_X_GAMES"))
    BetBook.add(BetBook.Bet(BetBook.newId(), token, BetBook.CASINO, "Heads Or Tails", 3.0, "USD", 3, 0.0, settled = "LOST", gameType = "ONE_X_GAMES", bonus = true))
}
