/*
 * Relays each Boolean flag to the fragment's handleHandShakeEnable and suspends until that handler
 * finishes.
 */
package org.melvorix.popular.impl.presentation.popular_screen

internal class HandShakeEnableObserver(private val receiver: PopularFragment) : suspend (Boolean) -> Unit {
    override suspend fun invoke(p1: Boolean) {
        return receiver.handleHandShakeEnable(p1)
    }
}
