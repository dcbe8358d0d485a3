/*
 * Supplies the ViewModelStore of an owner that is resolved lazily.
 */
package org.melvorix.barcode_scanner.impl.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BarcodeScannerFragmentViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // Reading value resolves the lazy owner on the first call only; later calls reuse it.
        return ownerDelegate.value.viewModelStore
    }
}
