/*
 * Singleton callback that takes an id and a name, ignores both and returns Unit.
 */
package org.melvorix.casino.gifts

internal object CategoryNoopHandler : (Long, String) -> Unit {
    override fun invoke(id: Long, name: String) = Unit
}
