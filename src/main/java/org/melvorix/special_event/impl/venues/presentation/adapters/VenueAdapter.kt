/*
 * List adapter that shows venue rows only, passing each row click to the given callback.
 */
package org.melvorix.special_event.impl.venues.presentation.adapters

import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseAdapter

class VenueAdapter(onVenueClicked: (VenueUiModel) -> Unit) : BaseAdapter() {
    init {
        delegates.addDelegate(
            venueAdapterDelegate(onVenueClicked = onVenueClicked)
        )
    }
}
