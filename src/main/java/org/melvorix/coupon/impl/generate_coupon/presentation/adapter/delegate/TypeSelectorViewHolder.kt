/*
 * Builds a list-adapter delegate that shows TypeSelectorItem rows, each with a title and a check
 * mark, and highlights the row whose id equals the couponId given when the delegate is created. A
 * debounced tap on a row passes that row's item to the typeSelection callback. Because couponId is
 * fixed at creation, showing a different selection needs a new delegate.
 */
package org.melvorix.coupon.impl.generate_coupon.presentation.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import com.melvorix.coupon.impl.databinding.TypeSelectorItemBinding
import common.R as CommonR
import models.TypeSelectorItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import uikit.R as UikitR
import org.melvorix.uikit.utils.ColorUtils

fun typSelectorAdapterDelegate(
    typeSelection: (item: TypeSelectorItem) -> Unit,
    couponId: Int
): AdapterDelegate<List<AdapterItem>> =
    adapterDelegateViewBinding<TypeSelectorItem, AdapterItem, TypeSelectorItemBinding>(
        viewBinding = { inflater: LayoutInflater, parent: ViewGroup ->
            TypeSelectorItemBinding.inflate(inflater, parent, false)
        }) {

        // The listener is attached once per view holder, but it reads item when the tap happens,
        // so it reports the item the holder was last bound to.
        binding.root.setDebouncedOnClickListener {
            typeSelection.invoke(item)
        }

        bind {
            binding.title.text = item.name
            // The currently selected type is highlighted with the primary color
            binding.title.setTextColor(
                ColorUtils.getAttrColor(
                    context,
                    if (couponId != item.id) UikitR.attr.uikitTextPrimary else CommonR.attr.primaryColor
                )
            )
            // The check mark and the title color use the same id test: with couponId 3, only the
            // item with id 3 is checked and colored.
            binding.check.isSelected = couponId == item.id
        }
    }
