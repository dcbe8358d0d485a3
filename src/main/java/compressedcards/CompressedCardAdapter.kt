package compressedcards

/** The game screen's compressed card: the teams with the score, or the start date before the game. */
typealias CompressedCardAdapter = org.melvorix.sportgame.impl.game_screen.presentation.adapters.gameinfo.hostvsguest.HostVsGuestAdapter
