package org.melvorix.bethistory.di

import android.content.Context
import org.melvorix.bethistory.data.BetHistoryRepository
import org.melvorix.bethistory.data.CasinoFilterRepository
import org.melvorix.core.data.BalanceRepository
import org.melvorix.toto_jackpot.impl.data.TotoJackpotRepository
import org.melvorix.ui_common.router.NavBarRouter
import org.melvorix.ui_common.router.OneXRouter

/**
 * What the history and toto screens take from the app: its routers and the repositories that keep
 * their state while the app lives (the app's component implements it).
 */
interface HistoryDependencies {
    fun context(): Context

    fun router(): OneXRouter

    fun navBarRouter(): NavBarRouter

    fun betHistoryRepository(): BetHistoryRepository

    fun casinoFilterRepository(): CasinoFilterRepository

    fun totoJackpotRepository(): TotoJackpotRepository

    fun balanceRepository(): BalanceRepository
}
