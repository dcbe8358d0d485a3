/*
 * No-argument action whose body does nothing when invoked.
 */
package org.melvorix.casino_popular_classic.impl.presentation

internal class SubscribeDataNoopAction : () -> Unit {
    override fun invoke() {
        // ничего не делаем
    }
}
