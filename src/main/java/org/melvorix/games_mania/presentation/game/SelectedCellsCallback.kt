/*
 * Passes each list of selected cells, unchanged, to the fragment's view model through
 * onCellsSelected.
 */
package org.melvorix.games_mania.presentation.game

import models.SelectedCell

internal class SelectedCellsCallback(
    private val fragment: GamesManiaGameFragment,
) : (List<SelectedCell>) -> Unit {
    override fun invoke(selectedCellsList: List<SelectedCell>) {
        fragment.viewModel.onCellsSelected(selectedCellsList)
    }
}
