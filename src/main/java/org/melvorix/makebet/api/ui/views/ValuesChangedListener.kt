/*
 * No-op callback for sum and coefficient; both are ignored.
 */
package org.melvorix.makebet.api.ui.views

internal object `ValuesChangedListener` : (Double, Double) -> Unit {
    operator override fun invoke(sum: Double, coefficient: Double) {}
}
