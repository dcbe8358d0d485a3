/*
 * Turns a MakeBetBottomSheetDialog into a plain callback that dismisses that dialog when invoked.
 */
package org.melvorix.make_bet.impl.presentation.fragment

internal class AddToCouponActionDismiss(
    private val dialog: MakeBetBottomSheetDialog
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
