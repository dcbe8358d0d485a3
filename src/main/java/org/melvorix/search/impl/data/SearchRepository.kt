package org.melvorix.search.impl.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.casino.model.Game
import org.melvorix.casino.presentation.model.BrandUiModel
import org.melvorix.popular.impl.data.PopularEvent

/** The search's data: hints and the events, games and brands a query finds. */
class SearchRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {

    private val api get() = serviceGenerator.getService(SearchApi::class)

    suspend fun hints(): List<String> = api.hints()

    suspend fun events(query: String): List<PopularEvent> = api.events(query)

    suspend fun brands(query: String, page: Int, size: Int): List<BrandUiModel> = api.brands(query, page, size)

    /** The casino games found, with the user's favourite marks. */
    suspend fun casinoGames(query: String): List<Game> = api.casinoGames(tokenRefresher.token, query)
}
