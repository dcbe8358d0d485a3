package org.melvorix.games_list.domain

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The category the games list is filtered by, chosen on the filter screen ([ALL] = none). */
@Singleton
class OneXGamesFilterRepository @Inject constructor() {

    private val category = MutableStateFlow(ALL)

    fun categoryId(): StateFlow<Int> = category

    fun setCategory(id: Int) {
        category.value = id
    }

    fun filter(games: List<OneXGame>, categoryId: Int): List<OneXGame> =
        if (categoryId == ALL) games else games.filter { categoryId in it.categoryIds }

    companion object {
        const val ALL = 0
    }
}
