package org.melvorix.games_section.feature.popular.domain

/** The games jackpots of the hour, day, week and month, in [currency]. */
data class JackpotModel(val hour: Double, val day: Double, val week: Double, val month: Double, val currency: String)
