/*
 * Wraps a lambda that produces a ViewModelStoreOwner as a named function type, calling it again on
 * every invocation.
 */
package org.melvorix.barcode_scanner.impl.presentation

import androidx.lifecycle.ViewModelStoreOwner

class BarcodeScannerFragmentOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
