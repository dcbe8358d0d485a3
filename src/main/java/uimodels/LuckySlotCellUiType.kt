package uimodels

import coreresources.R

/** A Lucky Slot symbol: its image on the grid and on a winning line. */
enum class LuckySlotCellUiType(val defaultImageRes: Int, val selectedImageRes: Int) {
    CHERRY(R.drawable.lucky_slot_cherry, R.drawable.lucky_slot_cherry_selected),
    BELL(R.drawable.lucky_slot_bell, R.drawable.lucky_slot_bell_selected),
    SEVEN(R.drawable.lucky_slot_seven, R.drawable.lucky_slot_seven_selected),
    BAR(R.drawable.lucky_slot_bar, R.drawable.lucky_slot_bar_selected)
}
