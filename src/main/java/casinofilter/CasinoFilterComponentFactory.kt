package casinofilter

import org.melvorix.bethistory.di.HistoryComponent
import org.melvorix.bethistory.domain.model.BetHistoryTypeModel

/** What the app registers for the casino history filter: the history component for the history [type] filtered. */
fun interface CasinoFilterComponentFactory {
    fun create(type: BetHistoryTypeModel, key: String): HistoryComponent
}
