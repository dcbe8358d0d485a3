/*
 * Handles an error from collecting a Boolean flow by printing its stack trace; the collector
 * receiver is not used, so nothing is emitted.
 */
package org.melvorix.registration.impl.presentation.registration

import kotlinx.coroutines.flow.FlowCollector

internal class InternetConnectionErrorHandler {

    suspend operator fun FlowCollector<Boolean>.invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
