/*
 * One-off events that the main screen sends to its view: opening a game, navigation item
 * visibility, the user agreement, progress and the KZ identification alert.
 */
package org.melvorix.client1.features.main

import org.melvorix.sportgame.navigation.api.presentation.GameScreenGeneralParams

sealed interface MainEvent {
    class OpenGame(val params: GameScreenGeneralParams) : MainEvent
    class NavigationItemVisibility(val visible: Boolean) : MainEvent
    class ShowUserAgreement(val withStatusError: Boolean) : MainEvent
    object ShowProgress : MainEvent
    object HideProgress : MainEvent
    object ShowKzIdentificationAlert : MainEvent
}
