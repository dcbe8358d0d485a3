/*
 * Forwards every tapped color element straight to the game view model's onColorClick, as a click
 * callback.
 */
package org.melvorix.junglesecrets.presentation.game

import models.JungleSecretColorElement

internal class ShowCharacteristicChooseColorClick(
    private val viewModel: JungleSecretGameViewModel,
) : (JungleSecretColorElement) -> Unit {

    override fun invoke(element: JungleSecretColorElement) {
        viewModel.onColorClick(element)
    }
}
