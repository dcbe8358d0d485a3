/*
 * No-op callback taking one Double; invoking it has no effect.
 */
package org.melvorix.makebet.api.ui.views

internal object `OnDetachedDoubleListener` : (Double) -> Unit {
    operator override fun invoke(value: Double) {}
}
