/*
 * No-op action object; invoking it takes no arguments and does nothing.
 */
package org.melvorix.makebet.api.ui.views

internal object `InitCoefInputAction` : () -> Unit {
    operator override fun invoke() {}
}
