package models

/** A cell of Games Mania's board lit on the chip's way: its place on the ring and what it pays. */
data class SelectedCell(val cell: Int, val coefficient: Double)
