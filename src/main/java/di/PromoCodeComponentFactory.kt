/*
 * Pairs a no-argument factory with a component that injects the promo-code picker sheet.
 */
package di

import org.melvorix.coupon.impl.promocode.presentation.SelectPromoCodeBottomSheetFragment

/** Builds the promo-code picker's graph. */
fun interface PromoCodeComponentFactory {
    fun create(): PromoCodeComponent
}

interface PromoCodeComponent {
    fun inject(fragment: SelectPromoCodeBottomSheetFragment)
}
