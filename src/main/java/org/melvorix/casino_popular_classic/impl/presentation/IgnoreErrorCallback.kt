/*
 * A stateless callback that takes a throwable and a string and does nothing with either.
 */
package org.melvorix.casino_popular_classic.impl.presentation

private object IgnoreErrorCallback : (Throwable, String) -> Unit {
    override fun invoke(p0: Throwable, p1: String) {
    }
}
