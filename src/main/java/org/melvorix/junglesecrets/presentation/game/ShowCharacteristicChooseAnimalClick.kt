/*
 * Forwards every tapped animal element straight to the game view model's onAnimalClick, as a click
 * callback.
 */
package org.melvorix.junglesecrets.presentation.game

import models.JungleSecretAnimalElement

internal class ShowCharacteristicChooseAnimalClick(
    private val viewModel: JungleSecretGameViewModel,
) : (JungleSecretAnimalElement) -> Unit {

    override fun invoke(element: JungleSecretAnimalElement) {
        viewModel.onAnimalClick(element)
    }
}
