package component

import org.melvorix.feature.fin_bet.impl.di.SimpleBetComponent
import org.melvorix.feature.fin_bet.impl.domain.model.FinBetInfoModel
import org.melvorix.ui_common.router.Router

/** Builds the fin-bet stake page's graph for the outcome [model]; registered in the app under this class. */
fun interface SimpleBetDependencies {
    fun create(router: Router, model: FinBetInfoModel, coefViewPrefs: Int): SimpleBetComponent
}
