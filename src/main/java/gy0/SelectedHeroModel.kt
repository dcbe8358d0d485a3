package gy0

/** A hero a team picked, shown in the team's block of the tablet Dota stage. */
data class SelectedHeroModel(val id: Long, val imageUrl: String)
