package org.melvorix.spin_and_win.domain.model

/** The wheel's sectors a bet goes on, in the order of the game's buttons. */
enum class SpinAndWinBetType { RED, BLUE, GREEN, YELLOW, PURPLE, ORANGE }
