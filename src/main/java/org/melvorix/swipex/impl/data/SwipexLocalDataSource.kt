package org.melvorix.swipex.impl.data

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

/** The sports and championships chosen in the SwipeX filter; none chosen means all. */
data class SwipexFilter(val sportIds: Set<Long> = emptySet(), val champIds: Set<Long> = emptySet())

/**
 * What the SwipeX screens share while the app runs: the filter, the bet sum (null until the user
 * picks one: the minimum bet then) and whether the onboarding was shown.
 */
@Singleton
class SwipexLocalDataSource @Inject constructor() {
    val filter = MutableStateFlow(SwipexFilter())
    val betSum = MutableStateFlow<Double?>(null)
    var onboardingShown = false
}
