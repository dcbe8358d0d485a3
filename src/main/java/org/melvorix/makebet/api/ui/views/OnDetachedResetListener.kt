/*
 * No-op reset callback with no arguments; calling it changes nothing.
 */
package org.melvorix.makebet.api.ui.views

internal object `OnDetachedResetListener` : () -> Unit {
    operator override fun invoke() {}
}
