/*
 * No-op callback for a pair of Doubles; invocation does nothing.
 */
package org.melvorix.makebet.api.ui.views

internal object `OnDetachedRangeListener` : (Double, Double) -> Unit {
    operator override fun invoke(first: Double, second: Double) {}
}
