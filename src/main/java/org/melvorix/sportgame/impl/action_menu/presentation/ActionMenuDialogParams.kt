package org.melvorix.sportgame.impl.action_menu.presentation

import java.io.Serializable

/** What the game page's settings menu is opened for: the game shown. */
data class ActionMenuDialogParams(val gameId: Long) : Serializable
