package org.melvorix.core.presentation.choice

import coreresources.R

/** The names of a dice game's draw: a die's pips drawn as 0..5 (one to six). */
object DiceFaces {

    val all = listOf(R.string.dice_one, R.string.dice_two, R.string.dice_three, R.string.dice_four, R.string.dice_five, R.string.dice_six)
}
