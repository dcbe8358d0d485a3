/*
 * States of the venues screen: the venue list, an error with its message, or nothing loaded yet.
 */
package org.melvorix.special_event.impl.venues.presentation

import org.melvorix.special_event.impl.venues.presentation.adapters.VenueUiModel

sealed interface VenuesUiStateModel {

    data class Content(val items: List<VenueUiModel>) : VenuesUiStateModel

    /**
     * The message may be empty, and the error view then hides it.
     */
    data class Error(val message: String) : VenuesUiStateModel

    /** Nothing loaded yet. */
    data object Empty : VenuesUiStateModel
}
