/*
 * Suspends to load the completed matches of the game with the given id.
 */
package jl3

import il3.CompletedMatch

interface CompletedMatchesRepository {
    suspend fun getCompletedMatchesData(gameId: String): List<CompletedMatch>
}
