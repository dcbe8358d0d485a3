package org.melvorix.lucky_card.presentation.models

import coreresources.R

/** What the player bets the card is: red or black, a picture (jack to ace) or a number (two to ten). */
enum class LuckyCardChoice(val title: Int) {
    RED(R.string.lucky_card_red),
    BLACK(R.string.lucky_card_black),
    PICTURE(R.string.lucky_card_picture),
    NUMBER(R.string.lucky_card_number)
}
