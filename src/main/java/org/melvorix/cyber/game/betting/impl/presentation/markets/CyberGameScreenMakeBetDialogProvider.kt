package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.melvorix.make_bet.impl.presentation.viewmodel.MakeBetArgs

/** Opens the make-bet sheet for an outcome chosen on a cyber game's page. */
internal class CyberGameScreenMakeBetDialogProvider @Inject constructor() {
    fun show(fragmentManager: FragmentManager, parameters: MakeBetArgs, coupon: Boolean, couponOpenedFrom: String) {
        MakeBetBottomSheetDialog.show(fragmentManager, parameters)
    }
}
