package org.melvorix.casino.presentation.model

/** Where a provider's (or a bonus's) games list was opened from. */
enum class AggregatorPublisherGamesOpenedFromType {
    UNKNOWN,
}
