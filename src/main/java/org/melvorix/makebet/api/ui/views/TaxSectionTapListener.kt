/*
 * No-op tap callback with no arguments; calling it does nothing.
 */
package org.melvorix.makebet.api.ui.views

internal object `TaxSectionTapListener` : () -> Unit {
    operator override fun invoke() {}
}
