package org.melvorix.casino.casino_core.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** The providers the user filters each casino partition's games by (none: all), kept while the app runs. */
object CasinoProvidersFilter {

    private val checked = MutableStateFlow<Map<Long, Set<Long>>>(emptyMap())

    fun checked(partitionId: Long): Flow<Set<Long>> = checked.map { it[partitionId].orEmpty() }

    fun current(partitionId: Long): Set<Long> = checked.value[partitionId].orEmpty()

    fun set(partitionId: Long, providerIds: Set<Long>) {
        checked.value = checked.value + (partitionId to providerIds)
    }
}
