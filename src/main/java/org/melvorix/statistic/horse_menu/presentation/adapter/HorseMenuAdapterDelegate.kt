/*
 * Builds the row delegate for the horse race menu: each row shows its section's title and reports
 * taps with that section.
 */
package org.melvorix.statistic.horse_menu.presentation.adapter

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import horsemenu.HorseMenuItem
import horsemenu.HorseMenuUiModel
import org.melvorix.statistic.databinding.ItemHorseMenuBinding

/** A horse race menu row: the section's title; a tap hands the section to [onMenuItemClick]. */
fun horseMenuAdapterDelegate(onMenuItemClick: (HorseMenuItem) -> Unit): AdapterDelegate<List<HorseMenuUiModel>> =
    adapterDelegateViewBinding<HorseMenuUiModel, HorseMenuUiModel, ItemHorseMenuBinding>(
        viewBinding = { inflater, parent -> ItemHorseMenuBinding.inflate(inflater, parent, false) },
    ) {
        // Set once for each created view holder; item is read at tap time, so a recycled row
        // reports the section it is bound to now.
        binding.root.setOnClickListener { onMenuItemClick(item.item) }
        bind { binding.title.text = item.item.title }
    }
