/*
 * No-op completion callback with no arguments; invoking it does nothing.
 */
package org.melvorix.makebet.api.ui.views

internal object `OnDetachedCompleteListener` : () -> Unit {
    operator override fun invoke() {}
}
