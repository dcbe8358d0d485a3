/*
 * Builds a list-adapter delegate that inflates a description row and fills its text view from the
 * string resource held in the item's description title.
 */
package org.melvorix.sportgame.impl.markets_settings.presentation.adapters

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.DescriptionItemBinding
import uimodels.DescriptionUiItem
import uimodels.SettingsListItem

internal fun descriptionDelegate() =
    adapterDelegateViewBinding<
            DescriptionUiItem,
            SettingsListItem,
            DescriptionItemBinding
            >(
        { layoutInflater, parent ->
            DescriptionItemBinding.inflate(layoutInflater, parent, false)
        }
    ) {

        bind {
            // getText returns a CharSequence, so any styling in the resource is kept.
            binding.tvDescription.setText(context.getText(item.description.title))
        }

    }
