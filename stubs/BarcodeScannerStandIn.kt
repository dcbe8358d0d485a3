/*
 * Stand-in for the camera barcode scanner (a device, not here): the screen the coupon check opens
 * to scan a coupon. What the camera would read is [BarcodeCamera.code]; the screen hands it back
 * under the caller's request and bundle keys and closes, or just closes when nothing is in view.
 */
package stubs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.setFragmentResult
import com.github.terrakok.cicerone.androidx.FragmentScreen
import injection.fragmentRouter

object BarcodeCamera {
    /** The code in front of the camera; null = none. */
    @Volatile
    var code: String? = null
}

class BarcodeScannerScreen(private val requestKey: String, private val bundleKey: String) : FragmentScreen {
    override fun createFragment(factory: FragmentFactory): Fragment =
        BarcodeScannerStandInFragment().apply { arguments = bundleOf(REQUEST_KEY to requestKey, BUNDLE_KEY to bundleKey) }

    companion object {
        const val REQUEST_KEY = "REQUEST_KEY"
        const val BUNDLE_KEY = "BUNDLE_KEY"
    }
}

class BarcodeScannerStandInFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = "Camera" }

    override fun onResume() {
        super.onResume()
        val args = requireArguments()
        BarcodeCamera.code?.let {
            setFragmentResult(args.getString(BarcodeScannerScreen.REQUEST_KEY).orEmpty(), bundleOf(args.getString(BarcodeScannerScreen.BUNDLE_KEY) to it))
        }
        fragmentRouter(this).exit()
    }
}
