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
import u5.c_2
import v5.adapterDelegateViewBinding
import viewbindings.ItemPromoShopCategoryBinding
import viewbindings.ItemPromoSimpleCategoryBinding

internal fun oldPromoCategoryShopDelegate(onItemClick: (PromoSettingsCategory) -> Unit): c_2<List<PromoCategoryItem>> = adapterDelegateViewBinding(
    viewBinding = { layoutInflater, root -> ItemPromoShopCategoryBinding.inflate(layoutInflater, root, false) },
    isForViewType = { item, _, _ -> item.category == PromoSettingsCategory.PROMO_SHOP },
    block = {
        c().root.setDebouncedClickListener {
            onItemClick(g().category)
        }

        b {
            c().icon.setImageResource(g().imageRes)
            c().cell.setTitle(g().title)
            // A subtitle of only spaces counts as blank and is sent as null, and both branches set
            // a value, so nothing from a previous item stays on the cell.
            if (g().subtitle.isNotBlank()) {
                c().cell.setSubtitle(g().subtitle)
            } else {
                c().cell.setSubtitle(null)
            }
        }
    }
)

internal fun oldPromoCategorySimpleDelegate(onItemClick: (PromoSettingsCategory) -> Unit): c_2<List<PromoCategoryItem>> = adapterDelegateViewBinding(
    viewBinding = { layoutInflater, root -> ItemPromoSimpleCategoryBinding.inflate(layoutInflater, root, false) },
    isForViewType = { item, _, _ -> item.category != PromoSettingsCategory.PROMO_SHOP },
    block = {
        c().root.setDebouncedClickListener {
            onItemClick(g().category)
        }

        b {
            c().icon.setImageResource(g().imageRes)
            c().cell.setTitle(g().title)
            if (g().subtitle.isNotBlank()) {
                c().cell.setSubtitle(g().subtitle)
            } else {
                c().cell.setSubtitle(null)
            }
        }
    }
)
