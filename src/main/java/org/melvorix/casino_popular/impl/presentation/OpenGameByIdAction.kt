/*
 * Captures a screen name and a numeric game id, so that a later call opens that game through
 * openGameById.
 */
package org.melvorix.casino_popular.impl.presentation

internal class OpenGameByIdAction(
    private val model: PopularVirtualViewModel,
    private val screenName: String,
    private val gameId: Long,
) : () -> Unit {
    override fun invoke() {
        model.openGameById(screenName, gameId)
    }
}
