/*
 * Shows PromoCategoryItem rows in the old design through the simple and shop category delegates,
 * which send clicks to the same onItemClick.
 */
package org.melvorix.promo.impl.settings.presentation.adapter

import androidx.recyclerview.widget.i_2
import categorymodels.PromoCategoryItem
import org.melvorix.promo.impl.settings.domain.models.PromoSettingsCategory
import u5.e_2

/**
 * Адаптер для категорий в старом дизайне.
 */
internal class PromoCategoryAdapter(
    onItemClick: (PromoSettingsCategory) -> Unit,
) : e_2<PromoCategoryItem>(Companion) {

    init {
        a
            .b(oldPromoCategorySimpleDelegate(onItemClick))
            .b(oldPromoCategoryShopDelegate(onItemClick))
    }

    /**
     * a holds only when two items are fully equal, while b needs only the same category, so a row
     * whose title changed still passes b.
     */
    companion object : i_2.f_2<PromoCategoryItem>() {
        override fun a(
            oldItem: PromoCategoryItem,
            newItem: PromoCategoryItem
        ): Boolean = oldItem == newItem

        override fun b(
            oldItem: PromoCategoryItem,
            newItem: PromoCategoryItem
        ): Boolean = oldItem.category == newItem.category
    }
}
