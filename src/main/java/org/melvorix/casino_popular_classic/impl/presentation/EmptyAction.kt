/*
 * A stateless no-op for places that take a () -> Unit callback.
 */
package org.melvorix.casino_popular_classic.impl.presentation

private object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
