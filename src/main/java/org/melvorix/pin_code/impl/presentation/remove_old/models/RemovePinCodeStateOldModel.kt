/*
 * Flags the old PIN removal screen reads: loading and the wrong-PIN error.
 */
package org.melvorix.pin_code.impl.presentation.remove_old.models

data class RemovePinCodeStateOldModel(val isLoading: Boolean, val isError: Boolean)
