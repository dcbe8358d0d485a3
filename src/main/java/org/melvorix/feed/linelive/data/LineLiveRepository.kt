package org.melvorix.feed.linelive.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.popular.impl.data.PopularEvent

/** The line/live feed from the server, for the user whose token the refresher holds (a guest: none). */
class LineLiveRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: LineLiveApi get() = serviceGenerator.getService(LineLiveApi::class)

    /** The sports with championships; [byCountries]: only those in the countries the user follows. */
    suspend fun sports(live: Boolean, byCountries: Boolean): List<FeedSport> =
        api.sports(tokenRefresher.token, live, byCountries)

    suspend fun champs(live: Boolean, sportIds: Collection<Long>): List<FeedChamp> =
        api.champs(tokenRefresher.token, live, sportIds.joinToString(","))

    suspend fun games(live: Boolean, champId: Long): List<PopularEvent> = api.games(tokenRefresher.token, live, champId)

    /** Marks or unmarks [champId] a favourite; gives the mark the server keeps. */
    suspend fun setFavorite(champId: Long, favorite: Boolean): Boolean = api.favorite(tokenRefresher.token, champId, favorite).favorite

    suspend fun followedCountries(): List<FeedCountry> = api.countries(tokenRefresher.token)

    /** Stops following [countryId]; gives the countries still followed. */
    suspend fun unfollow(countryId: Long): List<FeedCountry> = api.unfollow(tokenRefresher.token, countryId)
}
