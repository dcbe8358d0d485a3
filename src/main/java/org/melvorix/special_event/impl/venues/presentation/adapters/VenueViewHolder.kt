/*
 * Builds the venue row: inflates the binding, sets a debounced click once, and on each bind fills
 * the title and shows description labels only when any exist.
 */
package org.melvorix.special_event.impl.venues.presentation.adapters

import android.annotation.SuppressLint
import androidx.core.view.isVisible
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.VenueItemBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

@SuppressLint("ClickableViewAccessibility")
fun venueAdapterDelegate(
    onVenueClicked: (VenueUiModel) -> Unit,
): AdapterDelegate<List<AdapterItem>> = adapterDelegateViewBinding<VenueUiModel, AdapterItem, VenueItemBinding>(
    { layoutInflater, parent -> VenueItemBinding.inflate(layoutInflater, parent, false) }
) {
    // Set once per view holder; item is read at click time, so the currently bound venue is the
    // one reported.
    binding.vClickableArea.setDebouncedOnClickListener { onVenueClicked(item) }
    bind {
        binding.header.setTitle(item.title)
        // Rows are recycled, so old labels are cleared and hidden before the new item is applied.
        binding.blDescription.text = ""
        binding.blDescription.isVisible = false
        if (item.description.isEmpty()) {
            binding.blDescription.isVisible = false
        } else {
            binding.blDescription.isVisible = true
            binding.blDescription.setLabels(item.description)
        }
    }
}
