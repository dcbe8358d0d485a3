package org.melvorix.feed.subscriptions.domain.models

/** A match's subscriptions on the server: the match and its periods, each with its events and whether each is on. */
class GameSubscriptionSettings(val game: GameSubscription, val subGames: List<GameSubscription>)

class GameSubscription(val id: Long, val name: String, val events: List<SubscriptionEvent>)

class SubscriptionEvent(val id: Int, val name: String, val checked: Boolean)
