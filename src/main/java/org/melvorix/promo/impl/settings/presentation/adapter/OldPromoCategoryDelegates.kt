/*
 * Builds the two row delegates for promo categories in the old design: one inflates the shop
 * layout for PROMO_SHOP, the other inflates the simple layout for every other category. Both
 * report the row's category to onItemClick on click and fill the icon, title and subtitle from the
 * item. Their type checks are exact opposites, so each PromoCategoryItem matches exactly one
 * delegate.
 */
package org.melvorix.promo.impl.settings.presentation.adapter

import categorymodels.PromoCategoryItem
import org.melvorix.promo.impl.settings.domain.models.PromoSettingsCategory
import org.melvorix.uikit.utils.debounce.setDebouncedClickListener
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import viewbindings.ItemPromoShopCategoryBinding
import viewbindings.ItemPromoSimpleCategoryBinding

internal fun oldPromoCategoryShopDelegate(onItemClick: (PromoSettingsCategory) -> Unit): AdapterDelegate<List<PromoCategoryItem>> = adapterDelegateViewBinding<PromoCategoryItem, PromoCategoryItem, ItemPromoShopCategoryBinding>(
    viewBinding = { layoutInflater, root -> ItemPromoShopCategoryBinding.inflate(layoutInflater, root, false) },
    on = { item, _, _ -> item.category == PromoSettingsCategory.PROMO_SHOP },
    block = {
        binding.root.setDebouncedClickListener {
            onItemClick(item.category)
        }

        bind {
            binding.icon.setImageResource(item.imageRes)
            binding.cell.setTitle(item.title)
            // A subtitle of only spaces counts as blank and is sent as null, and both branches set
            // a value, so nothing from a previous item stays on the cell.
            if (item.subtitle.isNotBlank()) {
                binding.cell.setSubtitle(item.subtitle)
            } else {
                binding.cell.setSubtitle(null)
            }
        }
    }
)

internal fun oldPromoCategorySimpleDelegate(onItemClick: (PromoSettingsCategory) -> Unit): AdapterDelegate<List<PromoCategoryItem>> = adapterDelegateViewBinding<PromoCategoryItem, PromoCategoryItem, ItemPromoSimpleCategoryBinding>(
    viewBinding = { layoutInflater, root -> ItemPromoSimpleCategoryBinding.inflate(layoutInflater, root, false) },
    on = { item, _, _ -> item.category != PromoSettingsCategory.PROMO_SHOP },
    block = {
        binding.root.setDebouncedClickListener {
            onItemClick(item.category)
        }

        bind {
            binding.icon.setImageResource(item.imageRes)
            binding.cell.setTitle(item.title)
            if (item.subtitle.isNotBlank()) {
                binding.cell.setSubtitle(item.subtitle)
            } else {
                binding.cell.setSubtitle(null)
            }
        }
    }
)
