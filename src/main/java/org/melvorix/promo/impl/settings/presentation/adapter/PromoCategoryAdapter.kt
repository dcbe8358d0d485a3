/*
 * Shows PromoCategoryItem rows in the old design through the simple and shop category delegates,
 * which send clicks to the same onItemClick.
 */
package org.melvorix.promo.impl.settings.presentation.adapter

import androidx.recyclerview.widget.DiffUtil
import categorymodels.PromoCategoryItem
import org.melvorix.promo.impl.settings.domain.models.PromoSettingsCategory
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/**
 * Адаптер для категорий в старом дизайне.
 */
internal class PromoCategoryAdapter(
    onItemClick: (PromoSettingsCategory) -> Unit,
) : AsyncListDifferDelegationAdapter<PromoCategoryItem>(Companion) {

    init {
        delegatesManager
            .addDelegate(oldPromoCategorySimpleDelegate(onItemClick))
            .addDelegate(oldPromoCategoryShopDelegate(onItemClick))
    }

    /**
     * a holds only when two items are fully equal, while b needs only the same category, so a row
     * whose title changed still passes b.
     */
    companion object : DiffUtil.ItemCallback<PromoCategoryItem>() {
        override fun areContentsTheSame(
            oldItem: PromoCategoryItem,
            newItem: PromoCategoryItem
        ): Boolean = oldItem == newItem

        override fun areItemsTheSame(
            oldItem: PromoCategoryItem,
            newItem: PromoCategoryItem
        ): Boolean = oldItem.category == newItem.category
    }
}
