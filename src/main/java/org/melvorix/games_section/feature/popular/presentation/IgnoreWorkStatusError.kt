/*
 * Two-argument error callback that discards both the throwable and the string.
 */
package org.melvorix.games_section.feature.popular.presentation

internal object IgnoreWorkStatusError : Function2<Throwable, String, Unit> {
    override operator fun invoke(p1: Throwable, p2: String) = Unit
}
