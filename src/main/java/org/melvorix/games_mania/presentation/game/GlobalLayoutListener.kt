/*
 * Connects the first global layout pass of the fragment's root view to its view model.
 */
package org.melvorix.games_mania.presentation.game

import android.view.ViewTreeObserver

class GlobalLayoutListener(
    private val fragment: GamesManiaGameFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {
    // Runs once: the listener unregisters itself on the first layout pass.
    override fun onGlobalLayout() {
        fragment.binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.viewModel.onLayoutReady()
        // Both calls read fragment.viewModel, so that property must already be usable when the
        // first layout pass runs.
        fragment.viewModel.setBoardVisible(true)
    }
}
