package injection

import org.melvorix.coupon.impl.make_bet.presentation.fragment.MakeBetPromoFragment
import org.melvorix.ui_common.router.Router

/** Builds the promo bet page's graph with the router of its tab. */
fun interface MakeBetPromoDependencies {
    fun create(router: Router): MakeBetPromoComponent
}

interface MakeBetPromoComponent {
    fun inject(fragment: MakeBetPromoFragment)
}
