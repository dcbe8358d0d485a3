package org.melvorix.popular.impl.data

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/** The sports unticked in the showcase's sports filter while the app runs: the events tabs leave their events out. */
@Singleton
class PopularSportsFilter @Inject constructor() {
    val hiddenSportIds = MutableStateFlow(emptySet<Long>())
}
