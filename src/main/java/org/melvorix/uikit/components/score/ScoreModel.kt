package org.melvorix.uikit.components.score

/**
 * A match score; a side that has just changed is highlighted.
 */
data class ScoreModel(
    val firstScore: String,
    val secondScore: String,
    val firstChanged: Boolean = false,
    val secondChanged: Boolean = false,
)
