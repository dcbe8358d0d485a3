/*
 * Maps each promo codes tab type to a new fragment. The when is exhaustive, so a new
 * PromoCodesScreenType will not compile until it is mapped here.
 */
package promocodesscreens

import androidx.fragment.app.Fragment
import org.melvorix.promo.impl.promocodes.navigation.PromoCodesScreenType
import org.melvorix.promo.impl.promocodes.presentation.list.fragment.PromoCodeListFragment
import org.melvorix.promo.impl.promocodes.presentation.shop.fragment.PromoShopFragment

/** The child screen of each promo codes tab. */
object PromoCodesScreenFactory {
    fun create(type: PromoCodesScreenType): Fragment = when (type) {
        // The shop tab is built through newInstance, and the list tab through its plain
        // constructor.
        PromoCodesScreenType.PROMO_SHOP -> PromoShopFragment.newInstance()
        PromoCodesScreenType.PROMO_LIST -> PromoCodeListFragment()
    }
}
