package org.melvorix.feature.fin_bet.impl.makebet.presentation.viewmodel

import androidx.lifecycle.ViewModel
import com.melvorix.onexcore.utils.MoneyFormatter
import org.melvorix.feature.fin_bet.impl.data.FinBetResult

/** What the make-bet pages have in common: the events their base fragment shows itself. */
abstract class BaseMakeBetViewModel : ViewModel() {

    interface Event

    /** The bet went through: shown, then the make-bet screen closes. */
    class BetPlacedEvent(val betId: String, val sum: String, val possibleWin: String) : Event {
        constructor(result: FinBetResult) : this(
            result.betId, MoneyFormatter.format(result.sum, result.currency), MoneyFormatter.format(result.possibleWin, result.currency),
        )
    }

    /** The server refused the bet for a reason the page has no dialog of its own for. */
    class BetErrorEvent(val message: String) : Event
}

/** Not enough money on the account: the page offers the top-up. */
class PaymentErrorEvent(val message: String) : BaseMakeBetViewModel.Event

/** The instrument already has a bet: the page asks whether to make another. */
class BetExistErrorEvent(val message: String) : BaseMakeBetViewModel.Event
