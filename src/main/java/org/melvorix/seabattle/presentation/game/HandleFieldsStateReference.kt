/*
 * Callable wrapper that passes each fields state unchanged to the held fragment's
 * handleFieldsState.
 */
package org.melvorix.seabattle.presentation.game

class HandleFieldsStateReference(private val receiver: SeaBattleGameFragment) {
    suspend operator fun invoke(fieldsState: SeaBattleViewModel.FieldsState) {
        receiver.handleFieldsState(fieldsState)
    }
}
