/*
 * Creates a list adapter delegate that shows one registration type as a row with a title and a
 * tinted icon, and passes the tapped row's RegistrationType to the caller. The click listener is
 * set once per holder and reads the current item at tap time, while bind refills the views
 * whenever a row is reused.
 */
package org.melvorix.registration.impl.presentation.registration_choice.adapter.viewholders

import color.ColorCompat
import android.content.res.ColorStateList
import databinding.RegulatorRegistrationTypeItemBinding
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import model.RegulatorRegistrationTypeItem
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

fun regulatorRegistrationTypeAdapterDelegate(onItemClickListener: (RegistrationType) -> Unit) =
    adapterDelegateViewBinding<RegulatorRegistrationTypeItem, AdapterItem, RegulatorRegistrationTypeItemBinding>(
        { layoutInflater, root -> RegulatorRegistrationTypeItemBinding.inflate(layoutInflater, root, false) }
    ) {
        binding.root.setDebouncedOnClickListener {
            onItemClickListener(item.registrationType)
        }

        bind {
            binding.menuCell.setTitle(item.title)
            binding.icon.setImageResource(item.iconRes)
            // A null tintAttr clears any tint left over from an item bound earlier, so the icon
            // keeps its own colours.
            binding.icon.imageTintList =
                item.tintAttr?.let {
                    ColorStateList.valueOf(ColorCompat.getThemeColor(context, it))
                }
            binding.icon.backgroundTintList =
                ColorStateList.valueOf(ColorCompat.getThemeColor(context, item.backgroundTintAttr))
        }
    }
