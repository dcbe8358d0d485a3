/*
 * Passes each user info state to the fragment's handleUserInfoState and awaits it, fitting the
 * suspend (T) -> Unit action shape.
 */
package org.melvorix.provably_fair_dice.game.presentation

internal class UserInfoStateHandler(private val fragment: ProvablyFairDiceGameFragment) :
        suspend (ProvablyFairDiceGameViewModel.UserInfoState) -> Unit {

    override suspend fun invoke(userInfoState: ProvablyFairDiceGameViewModel.UserInfoState) =
            fragment.handleUserInfoState(userInfoState)
}
