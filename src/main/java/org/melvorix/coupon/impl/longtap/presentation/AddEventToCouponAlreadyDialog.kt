/*
 * Confirmation dialog for an event already in the coupon. newInstance stores the bet, game and
 * request key as arguments. Pressing the action button sends the bet and game back as a fragment
 * result under that key, then closes the dialog.
 */
package org.melvorix.coupon.impl.longtap.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import arguments.ArgumentDelegate
import arguments.StringArgument
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.dialog.DialogFields

class AddEventToCouponAlreadyDialog : BaseDesignSystemActionDialog() {

    /**
     * Taken from dialogFields.requestKey, with null becoming an empty string; it names both the
     * result and the bundle entry.
     */
    private var requestKey: String by StringArgument("EXTRA_REQUEST_KEY")

    private var game: SingleBetGame by ArgumentDelegate<SingleBetGame>("EXTRA_SINGLE_BET_GAME")

    private var bet: SimpleBetZip by ArgumentDelegate<SimpleBetZip>("EXTRA_BET_ZIP")

    override fun onActionButtonClick() {
        // The pair is bet first and game second, and the listener in AddEventToCouponDelegateImpl
        // destructures it in that order.
        val bundle = bundleOf(
            requestKey to (bet to game)
        )
        setFragmentResult(requestKey, bundle)
        dismiss()
    }

    companion object {
        fun newInstance(
            dialogFields: DialogFields,
            bet: SimpleBetZip,
            game: SingleBetGame,
        ): AddEventToCouponAlreadyDialog =
            AddEventToCouponAlreadyDialog().apply {
                setDialogFields(dialogFields)
                requestKey = dialogFields.requestKey.orEmpty()
                this.bet = bet
                this.game = game
            }
    }
}
