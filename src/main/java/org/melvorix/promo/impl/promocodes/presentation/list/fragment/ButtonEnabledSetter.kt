/*
 * Sets the held Button's enabled flag to each Boolean it receives.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import android.widget.Button

private class ButtonEnabledSetter(
    private val button: Button,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        button.isEnabled = value
    }
}
