package org.melvorix.popular_classic.impl.presentation.popular_classic_screen.models.events

/** Scroll requests of the classic popular screen. */
sealed interface PopularClassicScrollEvent {
    /** Back to the top of the selected tab (and its header shown). */
    data object ScrollToTop : PopularClassicScrollEvent
}

/** The once-only notice that a section is for adults of [minAge] and over. */
data class PopularClassicMinAgeAlertEvent(val minAge: String)
