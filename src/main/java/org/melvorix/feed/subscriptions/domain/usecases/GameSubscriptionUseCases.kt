package org.melvorix.feed.subscriptions.domain.usecases

import javax.inject.Inject
import org.melvorix.feed.subscriptions.data.GameSubscriptionsRepository
import org.melvorix.feed.subscriptions.domain.models.GameSubscriptionSettings

class GetGameSubscriptionSettingsUseCase @Inject constructor(private val repository: GameSubscriptionsRepository) {
    suspend operator fun invoke(gameId: Long, sportId: Long, live: Boolean): GameSubscriptionSettings =
        repository.settings(gameId, sportId, live)
}

/** Saves the match's subscriptions; true when the server took them. */
class SetGameSubscriptionSettingsUseCase @Inject constructor(private val repository: GameSubscriptionsRepository) {
    suspend operator fun invoke(settings: GameSubscriptionSettings, live: Boolean): Boolean = repository.save(settings, live)
}

/** Drops every subscription of the games [gameIds] (a match and its periods); true when the server did. */
class UnsubscribeFromGameUseCase @Inject constructor(private val repository: GameSubscriptionsRepository) {
    suspend operator fun invoke(gameIds: List<Long>): Boolean = repository.unsubscribe(gameIds)
}
