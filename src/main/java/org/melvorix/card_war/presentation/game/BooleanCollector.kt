/*
 * Collects a Boolean flow and resumes the game on each true value, ignoring false.
 */
package org.melvorix.card_war.presentation.game

import kotlinx.coroutines.flow.FlowCollector

private class BooleanCollector(private val viewModel: CardWarViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            viewModel.resumeGame()
        }
    }
}
