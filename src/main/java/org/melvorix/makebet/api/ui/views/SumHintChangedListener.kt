/*
 * No-op callback with no arguments; invoking it has no effect.
 */
package org.melvorix.makebet.api.ui.views

internal object `SumHintChangedListener` : () -> Unit {
    operator override fun invoke() {}
}
