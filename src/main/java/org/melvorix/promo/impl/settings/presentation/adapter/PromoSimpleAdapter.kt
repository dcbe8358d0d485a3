/*
 * Shows simple promo cards by registering promoSimpleDelegate, which gets the constructor's
 * onItemClick unchanged.
 */
package org.melvorix.promo.impl.settings.presentation.adapter

import cardmodels.PromoAdditionalCardItem
import org.melvorix.promo.impl.settings.presentation.adapter.delegates.promoSimpleDelegate
import org.melvorix.ui_common.viewcomponents.recycler.adapters.BaseDelegateAdapter

/**
 * Адаптер для простых карточек.
 */
internal class PromoSimpleAdapter(
    onItemClick: (PromoAdditionalCardItem) -> Unit,
) : BaseDelegateAdapter() {

    init {
        a.b(promoSimpleDelegate(onItemClick))
    }
}
