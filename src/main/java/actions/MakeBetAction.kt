/*
 * One sealed type for the promo bet screen's outcomes: a message, a placed bet's details with its
 * promo text, an error dialog, or Idle.
 */
package actions

import promotypes.PromoText

/** What the promo bet screen is asked to show. */
sealed interface MakeBetAction {
    data class ShowMessage(val message: String) : MakeBetAction

    data class BetSuccess(
        val title: String,
        val subtitle: String,
        val betId: String,
        val snackbarText: String,
        val promoTextRes: PromoText,
    ) : MakeBetAction

    data class ShowErrorDialog(val message: String) : MakeBetAction

    object Idle : MakeBetAction
}
