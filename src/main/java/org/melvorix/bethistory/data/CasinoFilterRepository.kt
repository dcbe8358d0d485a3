package org.melvorix.bethistory.data

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.bethistory.domain.model.CasinoFilterModel

/** The casino history's applied filter, shared by the filter screen and the history list. */
@Singleton
class CasinoFilterRepository @Inject constructor() {
    private val applied = MutableStateFlow(CasinoFilterModel())

    val filter: StateFlow<CasinoFilterModel> = applied

    fun apply(filter: CasinoFilterModel) {
        applied.value = filter
    }
}
