/*
 * No-op callback receiving two Doubles; both values are simply ignored.
 */
package org.melvorix.makebet.api.ui.views

internal object `MakeCoefficientBetListener` : (Double, Double) -> Unit {
    operator override fun invoke(first: Double, second: Double) {}
}
