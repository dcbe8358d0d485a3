/*
 * Wraps the subscription endpoints, reading the current token from the TokenRefresher on every
 * call. The save and unsubscribe answers are reduced to their success flag.
 */
package org.melvorix.feed.subscriptions.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.feed.subscriptions.domain.models.GameSubscriptionSettings

/** A match's subscriptions on the server, for the user whose token the refresher holds. */
class GameSubscriptionsRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * A getter, so getService is called again on every use of api.
     */
    private val api: GameSubscriptionsApi get() = serviceGenerator.getService(GameSubscriptionsApi::class)

    /**
     * The token is read as it stands and not through runWithToken, so no refresh or retry happens
     * here.
     */
    suspend fun settings(gameId: Long, sportId: Long, live: Boolean): GameSubscriptionSettings =
        api.settings(tokenRefresher.token, gameId, sportId, live)

    /**
     * Returns only the server's success flag for the saved settings.
     */
    suspend fun save(settings: GameSubscriptionSettings, live: Boolean): Boolean = api.save(tokenRefresher.token, live, settings).success

    suspend fun unsubscribe(gameIds: List<Long>): Boolean = api.unsubscribe(tokenRefresher.token, gameIds).success
}
