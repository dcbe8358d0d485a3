package org.melvorix.responsible_game.impl.presentation.bottom_sheet

import javax.inject.Inject
import org.melvorix.responsible_game.impl.presentation.limits.BetLimitScreen
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.BaseViewModel

/** The responsible-gaming prompt: accepting it takes the user to setting a limit on bets. */
class ResponsibleGameViewModel @Inject constructor(private val router: Router) : BaseViewModel() {

    fun onAcceptClicked() = router.navigateTo(BetLimitScreen())
}
