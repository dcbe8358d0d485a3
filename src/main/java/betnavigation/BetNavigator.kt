package betnavigation

import androidx.fragment.app.Fragment
import javax.inject.Inject
import mt0.AddEventToCouponDelegate
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.melvorix.make_bet.impl.presentation.viewmodel.MakeBetArgs
import org.melvorix.sportgame.api.betting.domain.models.EventBet

/**
 * An outcome's make-bet sheet over a screen; the outcome the user chose, in the "already in the
 * coupon" dialog, to put there in place of the event's one.
 */
class BetNavigator @Inject constructor(private val addEventToCouponDelegate: AddEventToCouponDelegate) {

    fun observeSimpleBetResult(fragment: Fragment, onResult: (SimpleBetZip, SingleBetGame) -> Unit) =
        addEventToCouponDelegate.initAlreadyCouponDialogListener(fragment, onResult)

    fun openBetDetails(fragment: Fragment, eventBet: EventBet, simpleBetScreenParams: Any?, eventGameScreenParams: Any?) =
        MakeBetBottomSheetDialog.show(fragment.childFragmentManager, eventBet.makeBetArgs())
}

internal fun EventBet.makeBetArgs() = MakeBetArgs(gameId, team1, team2, name, coef)
