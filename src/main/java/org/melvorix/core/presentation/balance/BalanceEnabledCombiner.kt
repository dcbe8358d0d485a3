package org.melvorix.core.presentation.balance

// The first flag demands the third one; the second and the fourth are always required.
suspend inline fun combineBalanceEnabled(
    checkRequired: Boolean,
    available: Boolean,
    checkPassed: Boolean,
    gameReady: Boolean
): Boolean =
    (!checkRequired || checkPassed) && available && gameReady
