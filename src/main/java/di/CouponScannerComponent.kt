package di

import org.melvorix.bethistory.di.HistoryComponent
import org.melvorix.ui_common.router.Router

/** What the app registers for the coupon check: the history component for the router it is shown with. */
fun interface CouponScannerComponent {
    fun create(router: Router): HistoryComponent
}
