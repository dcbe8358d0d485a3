/*
 * Delegates straight to the view model's unfinishedGameScenario and adds no logic of its own.
 */
package org.melvorix.card_war.presentation.game

private suspend inline fun CardWarViewModel.checkUnfinishedGame(): Unit = unfinishedGameScenario()
