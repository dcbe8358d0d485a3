/*
 * No-op callback receiving a single Double; the value is discarded.
 */
package org.melvorix.makebet.api.ui.views

internal object `MakeBetListener` : (Double) -> Unit {
    operator override fun invoke(value: Double) {}
}
