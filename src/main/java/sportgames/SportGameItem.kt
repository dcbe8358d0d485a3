package sportgames

import org.melvorix.popular.impl.data.PopularEvent

/** A top sports (or esports) event. */
data class SportGameItem(val event: PopularEvent)
