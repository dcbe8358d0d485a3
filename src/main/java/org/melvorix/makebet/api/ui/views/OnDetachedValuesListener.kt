/*
 * No-op callback taking two Doubles; the values are ignored entirely.
 */
package org.melvorix.makebet.api.ui.views

internal object `OnDetachedValuesListener` : (Double, Double) -> Unit {
    operator override fun invoke(first: Double, second: Double) {}
}
