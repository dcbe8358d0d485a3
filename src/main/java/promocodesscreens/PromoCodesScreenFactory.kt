package promocodesscreens

import androidx.fragment.app.Fragment
import org.melvorix.promo.impl.promocodes.navigation.PromoCodesScreenType
import org.melvorix.promo.impl.promocodes.presentation.list.fragment.PromoCodeListFragment

/** The child screen of each promo codes tab. */
object PromoCodesScreenFactory {
    fun create(type: PromoCodesScreenType): Fragment = when (type) {
        PromoCodesScreenType.PROMO_LIST -> PromoCodeListFragment()
    }
}
