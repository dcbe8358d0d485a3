package org.melvorix.cyber.section.impl.champlist.presentation.content

import java.io.Serializable

/** Which page's championships the list shows ([gamesPage]: a CyberGamesPage id). */
data class CyberChampsParams(val gamesPage: Int) : Serializable
