package org.melvorix.special_event.impl.di

import id.ServiceGenerator
import stadiumcache.StatisticStadiumsLocalDataSource
import xb.GetCommonConfigUseCase

/** What the special event's screens take from the app. */
interface SpecialEventDependencies {

    fun serviceGenerator(): ServiceGenerator

    fun getCommonConfigUseCase(): GetCommonConfigUseCase

    fun statisticStadiumsLocalDataSource(): StatisticStadiumsLocalDataSource
}
