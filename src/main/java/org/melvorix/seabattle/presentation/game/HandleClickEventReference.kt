/*
 * Callable wrapper that passes each click event unchanged to the held fragment's handleClickEvent.
 */
package org.melvorix.seabattle.presentation.game

class HandleClickEventReference(private val receiver: SeaBattleGameFragment) {
    suspend operator fun invoke(event: SeaBattleViewModel.Event) {
        receiver.handleClickEvent(event)
    }
}
