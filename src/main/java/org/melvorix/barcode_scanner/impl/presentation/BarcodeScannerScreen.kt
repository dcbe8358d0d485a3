/*
 * Cicerone screen that opens the barcode scanner with the caller's result keys as fragment
 * arguments.
 */
package org.melvorix.barcode_scanner.impl.presentation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen

/** The barcode scanner, handing the code back under [requestKey] / [bundleKey]. */
class BarcodeScannerScreen(private val requestKey: String, private val bundleKey: String) : FragmentScreen {
    /**
     * The factory is not used. The keys go under REQUEST_KEY and BUNDLE_KEY, the names
     * BarcodeScannerViewModel reads back from its SavedStateHandle.
     */
    override fun createFragment(factory: FragmentFactory): Fragment =
        BarcodeScannerFragment().apply { arguments = bundleOf(REQUEST_KEY to requestKey, BUNDLE_KEY to bundleKey) }

    companion object {
        const val REQUEST_KEY = "REQUEST_KEY"
        const val BUNDLE_KEY = "BUNDLE_KEY"
    }
}
