/*
 * Adapter delegate that inflates an onboarding section row, shows the model's title and icon, and
 * forwards taps to the callback.
 */
package org.melvorix.onboarding_section.impl.presentation

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.OnboardingSectionItemBinding
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

internal fun onboardingSectionsUiKitAdapterDelegate(
    onItemClick: (OnboardingSectionUiModel) -> Unit,
) = adapterDelegateViewBinding<OnboardingSectionUiModel, AdapterItem, OnboardingSectionItemBinding>(
    viewBinding = { layoutInflater, parent -> OnboardingSectionItemBinding.inflate(layoutInflater, parent, false) },
) {
    // Registered once per holder, but reads item when tapped, so it reports the model currently
    // bound.
    itemView.setOnClickListener {
        onItemClick(item)
    }

    bind {
        binding.title.setTitle(item.title)
        binding.image.setImageResource(item.icon)
    }
}
