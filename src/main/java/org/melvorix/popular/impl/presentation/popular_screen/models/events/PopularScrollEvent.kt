package org.melvorix.popular.impl.presentation.popular_screen.models.events

/** Scroll requests of the new popular screen. */
sealed interface PopularScrollEvent {
    /** Back to the top of the selected tab. */
    data object ScrollToTop : PopularScrollEvent
}
