package mt0

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import p60.DownloadVideoBackgroundEvent

/** Shows the user how the coupon took an event that a bet tap added to it. */
interface AddEventToCouponDelegate {
    fun handleCouponResult(
        fragment: Fragment,
        configureCouponResultModel: DownloadVideoBackgroundEvent,
        snackBarContainer: ViewGroup?,
        onNavigateToCouponCallback: (() -> Unit)?,
    ): AddEventToCouponResult

    /** [callback] gets the bet and game the user confirmed in the "already in coupon" dialog. */
    fun initAlreadyCouponDialogListener(fragment: Fragment, callback: (bet: SimpleBetZip, game: SingleBetGame) -> Unit)

    fun addEvent(
        fragment: Fragment,
        result: DownloadVideoBackgroundEvent,
        snackBarContainer: ViewGroup?,
        onNavigateToCouponCallback: (() -> Unit)?,
    ): AddEventToCouponResult = handleCouponResult(fragment, result, snackBarContainer, onNavigateToCouponCallback)

    fun listen(fragment: Fragment, callback: (bet: SimpleBetZip, game: SingleBetGame) -> Unit) =
        initAlreadyCouponDialogListener(fragment, callback)
}
