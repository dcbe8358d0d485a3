package promocode

import org.melvorix.coupon.impl.di.CouponDependencies
import org.melvorix.feature.fin_bet.impl.di.PromoCodeComponent
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel
import org.melvorix.ui_common.router.Router

/** Builds the fin-bet promo-code page's graph from the make-bet screen's dependencies; registered in the app under this class. */
fun interface PromoCodeComponentFactory {
    fun create(router: Router, model: FinBetInfoModel, makeBetDependencies: CouponDependencies): PromoCodeComponent
}
