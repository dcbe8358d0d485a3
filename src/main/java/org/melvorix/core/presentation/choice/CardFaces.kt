package org.melvorix.core.presentation.choice

import coreresources.R

/** The names of a card game's draw: a card's rank is drawn as 0..12 (two to ace), its suit as 13..16. */
object CardFaces {

    val ranks = listOf(
        R.string.card_two, R.string.card_three, R.string.card_four, R.string.card_five, R.string.card_six,
        R.string.card_seven, R.string.card_eight, R.string.card_nine, R.string.card_ten, R.string.card_jack,
        R.string.card_queen, R.string.card_king, R.string.card_ace
    )

    val suits = listOf(R.string.card_hearts, R.string.card_diamonds, R.string.card_clubs, R.string.card_spades)

    val all = ranks + suits
}
