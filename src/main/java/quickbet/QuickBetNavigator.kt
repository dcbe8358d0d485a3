package quickbet

import androidx.fragment.app.FragmentManager
import betnavigation.makeBetArgs
import javax.inject.Inject
import org.melvorix.make_bet.impl.presentation.fragment.MakeBetBottomSheetDialog
import org.melvorix.sportgame.api.betting.domain.models.EventBet
import org.melvorix.sportgame.navigation.api.presentation.GameScreenGeneralParams

/** The quick bet sheet of an outcome [item] of the game [params] names. */
class QuickBetNavigator @Inject constructor() {
    fun show(fragmentManager: FragmentManager, item: EventBet, source: String, params: GameScreenGeneralParams, requestKey: String) =
        MakeBetBottomSheetDialog.show(fragmentManager, item.makeBetArgs())
}
