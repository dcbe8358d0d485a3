package mh0

import java.io.Serializable

/** A category of a casino partition (slots, live casino, …); its games are fetched by [id]. */
data class GamesCategory(
    val id: Int,
    val partitionId: Int,
    val title: String,
) : Serializable
