/*
 * Parameterless callback that hands the game model captured at construction to the view model's
 * applyCurrentGame.
 */
package org.melvorix.seabattle.presentation.game

import seabattlemodels.SeaBattleModel

internal class CurrentGameUpdater(
    private val viewModel: SeaBattleViewModel,
    private val seaBattleModel: SeaBattleModel
) : () -> Unit {

    override fun invoke() {
        viewModel.applyCurrentGame(seaBattleModel)
    }
}
