package model

/**
 * One round of a fight: its title and both fighters' cells.
 */
data class FightResult(
    val title: CharSequence?,
    val top: FightCellContent,
    val bottom: FightCellContent,
)
