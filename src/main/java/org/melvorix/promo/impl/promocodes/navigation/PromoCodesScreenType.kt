package org.melvorix.promo.impl.promocodes.navigation

import androidx.annotation.StringRes
import org.melvorix.promo.impl.R

/** The promo codes screen's tabs, in the order the segments show them. */
enum class PromoCodesScreenType(@StringRes val title: Int) {
    PROMO_SHOP(R.string.promo_shop_title),
    PROMO_LIST(R.string.promo_codes_list_title);

    fun toPosition(): Int = ordinal

    companion object {
        fun fromPosition(position: Int): PromoCodesScreenType = entries.getOrElse(position) { entries.first() }
    }
}
