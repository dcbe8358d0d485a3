package models

/** A Keno cell: its [number], whether the player [selected] it and whether the draw [guessed] it. */
data class CellUiModel(val number: Int, val selected: Boolean, val guessed: Boolean)
