package org.melvorix.cyber.game.core.presentation.dota.playerstatistic.model

/** The shape behind a cell of the Dota statistic table: its width and corners. */
enum class DotaBackgroundType { RECTANGLE, SQUARE, ROUNDED_MEDIUM_PADDING, ROUNDED_SMALL_PADDING }
