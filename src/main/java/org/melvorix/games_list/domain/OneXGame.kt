package org.melvorix.games_list.domain

import com.melvorix.onexuser.domain.entity.onexgame.GpResult

/** A game of the list with the categories it belongs to. */
class OneXGame(val result: GpResult, val categoryIds: List<Int>)

class OneXGamesCategory(val id: Int, val name: String)
