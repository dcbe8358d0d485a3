/*
 * Handles a game tap in the search results by reporting it to the fragment's view model with the
 * search screen as origin.
 */
package org.melvorix.search.impl.presentation.onexgames

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import org.melvorix.analytics.domain.scope.games.OneXGamePrecedingScreenType

internal class OneXGameClickListener(private val fragment: SearchOneXGamesFragment) :
    (OneXGamesTypeCommon, String) -> Unit {
    override fun invoke(type: OneXGamesTypeCommon, gameName: String) {
        fragment.viewModel.onGameClick(
            route = fragment::class.java.simpleName,
            type = type,
            gameName = gameName,
            precedingScreenType = OneXGamePrecedingScreenType.OneXSearch,
            bannerId = -1,
        )
        // Runs only after onGameClick returns, so the dialog closes once the tap has been handed
        // over.
        fragment.closeDialog()
    }
}
