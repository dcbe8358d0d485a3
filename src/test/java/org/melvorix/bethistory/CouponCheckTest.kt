/*
 * Checks coupons through the coupon scanner screen, either by typing a number and sending the
 * keyboard's done action or by a scan. The scan comes from the BarcodeCamera stub, whose static
 * code decides what the scanner reads. A known coupon opens HistoryBetInfoFragment in the same
 * tab, while an unknown one leaves an error on the input.
 */
package org.melvorix.bethistory

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.barcode_scanner.impl.presentation.BarcodeScannerFragment
import org.melvorix.bethistory.coupon_scanner.presentation.CouponScannerFragment
import org.melvorix.bethistory.coupon_scanner.presentation.CouponScannerScreen
import org.melvorix.bethistory.history_info.presentation.HistoryBetInfoFragment
import org.melvorix.client1.R
import org.melvorix.uikit.components.bottombar.BottomBar
import org.melvorix.uikit.components.textfield.TextField
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.BarcodeCamera

@RunWith(RobolectricTestRunner::class)
@Config(application = HistoryTestApp::class, qualifiers = "w400dp-h1200dp")
class CouponCheckTest {

    /**
     * Each test instance places bets under a fresh token. The second bet is the single on the Ice
     * Cup event, which is the coupon the scan test opens.
     */
    private val coupon = placeSportBets("someone-${System.nanoTime()}").second

    /**
     * Returns right after the done action without waiting for the answer, so callers poll for the
     * result themselves.
     */
    private fun check(number: String): TabHostFragment {
        val host = TabHostFragment.open(CouponScannerScreen())
        val input = host.top()!!.requireView().findViewById<TextField>(R.id.couponInput)
        input.editText.setText(number)
        input.editText.onEditorAction(EditorInfo.IME_ACTION_DONE)
        return host
    }

    @Test
    fun `an unknown coupon number shows the not-found state`() {
        val host = check("424242")
        val field = host.top()!!.requireView().findViewById<TextField>(R.id.couponInput)
        waitUntil { field.textInputLayout.error == "No coupon with this number" }
        // A hidden loader shows the request has finished rather than still running.
        assertFalse(host.top()!!.requireView().findViewById<View>(R.id.loaderContainer).isShown)
    }

    @Test
    fun `a scanned coupon is checked at once and opens as checked, with its events and their details`() {
        // Must be set before the scan button is tapped, and is cleared once the info screen is up.
        BarcodeCamera.code = coupon.id.toString()
        val host = TabHostFragment.open(CouponScannerScreen())
        (host.top() as CouponScannerFragment).requireView().findViewById<BottomBar>(R.id.buttons).first.getButton().tap()
        waitUntil { host.top() is HistoryBetInfoFragment }
        BarcodeCamera.code = null
        val info = host.top()!!.requireView()
        val events = info.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { events.childCount == 1 }
        assertEquals("No. ${coupon.id} · SINGLE", info.findViewById<TextView>(R.id.tvNumber).text)
        assertFalse(info.findViewById<Button>(R.id.btnEdit).isShown)
        events.getChildAt(0).findViewById<Button>(R.id.btnInfo).tap()
        // allTexts flattens every TextView under the root, so the event's details are found
        // wherever they are laid out.
        waitUntil { "Polar Bears — Red Foxes, Ice Cup" in info.rootView.allTexts() }
    }

    @Test
    fun `a scanner with no code in view closes and checks nothing`() {
        val host = TabHostFragment.open(CouponScannerScreen())
        var scannerShown = false
        // Only fragments directly in the tab's stack are watched, since the callbacks are not
        // recursive. The flag stays true once the barcode scanner has been resumed, even after it
        // closes.
        host.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { scannerShown = scannerShown || f is BarcodeScannerFragment }
        }, false)
        (host.top() as CouponScannerFragment).requireView().findViewById<BottomBar>(R.id.buttons).first.getButton().tap()
        // Without scannerShown this wait would pass at once, before the scanner ever opened.
        waitUntil { scannerShown && host.top() is CouponScannerFragment && host.top()!!.isResumed }
        val view = host.top()!!.requireView()
        // This test runs with BarcodeCamera.code at null, so the scanner closes with nothing read
        // and the input stays empty.
        assertEquals("", view.findViewById<TextField>(R.id.couponInput).editText.text.toString())
        assertFalse(view.findViewById<View>(R.id.loaderContainer).isShown)
    }
}
