package org.melvorix.barcode_scanner.impl.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import injection.fragmentRouter

/**
 * The coupon's barcode scanner: the code the camera reads goes back to the caller under the request
 * and bundle keys it opened the screen with, and the screen closes (at once when nothing is in view).
 */
class BarcodeScannerFragment : Fragment() {

    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, BarcodeScannerFragmentOwnerProducer { this })

    private val viewModel: BarcodeScannerViewModel by createViewModelLazy(
        BarcodeScannerViewModel::class,
        BarcodeScannerFragmentViewModelStoreProducer(ownerDelegate),
        BarcodeScannerFragmentCreationExtrasProducer(null, ownerDelegate),
        BarcodeScannerFragmentFactoryProducer(this, ownerDelegate),
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = "Camera" }

    override fun onResume() {
        super.onResume()
        viewModel.scannedCode()?.let { setFragmentResult(viewModel.requestKey, bundleOf(viewModel.bundleKey to it)) }
        fragmentRouter(this).exit()
    }
}
