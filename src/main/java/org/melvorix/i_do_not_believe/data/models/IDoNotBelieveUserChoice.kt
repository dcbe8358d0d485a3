package org.melvorix.i_do_not_believe.data.models

/** The player's answer to the dealer's claim, in the order of the game's options. */
enum class IDoNotBelieveUserChoice {
    BELIEVE, NOT_BELIEVE
}
