/*
 * Flags the UiKit PIN removal screen reads: loading, and whether the typed PIN was wrong.
 */
package org.melvorix.pin_code.impl.presentation.remove.models

data class RemovePinCodeStateModel(val loading: Boolean, val error: Boolean)
