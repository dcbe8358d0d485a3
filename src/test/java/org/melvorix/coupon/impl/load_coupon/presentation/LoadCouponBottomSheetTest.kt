/*
 * Checks that a saved coupon can be loaded back by its code and that an unknown code is refused.
 * The code is read from the message of the dialog that appears after saving. The three private
 * helpers build on each other: load calls action, which calls shown. Together they open the
 * actions sheet, tap a cell, then fill in and submit LoadCouponBottomSheet. The coupon is cleared
 * between saving and loading, so the restored events can only have come from the code.
 */
package org.melvorix.coupon.impl.load_coupon.presentation

import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.R
import org.melvorix.coupon.CouponTestApp
import org.melvorix.coupon.CouponTestApp.Companion.addEvent
import org.melvorix.coupon.CouponTestApp.Companion.app
import org.melvorix.coupon.CouponTestApp.Companion.openCoupon
import org.melvorix.coupon.CouponTestApp.Companion.waitUntil
import org.melvorix.coupon.impl.coupon.presentation.CouponFragment
import org.melvorix.coupon.impl.coupon.presentation.dialogs.CouponActionsDialog
import org.melvorix.uikit.components.dialog.BaseDesignSystemActionDialog
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.textfield.TextField
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CouponTestApp::class)
class LoadCouponBottomSheetTest {

    /**
     * Waits until a fragment of type F with a created view is attached to the coupon's child
     * manager, then returns the last such fragment. That is the newest one when several of the
     * type are still attached.
     */
    private inline fun <reified F : Fragment> CouponFragment.shown(): F {
        waitUntil { childFragmentManager.fragments.any { it is F && it.view != null } }
        return childFragmentManager.fragments.filterIsInstance<F>().last()
    }

    /**
     * Opens the actions sheet after a second of clock time, then taps the cell with the given view
     * id.
     */
    private fun CouponFragment.action(cell: Int) {
        SystemClock.sleep(1000)
        requireView().findViewById<View>(R.id.btnActions).performClick()
        shown<CouponActionsDialog>().requireView().findViewById<View>(cell).performClick()
    }

    /**
     * Opens the upload sheet, types the code, taps load and returns the code field, so that the
     * caller can read the field's error.
     */
    private fun CouponFragment.load(code: String): TextField {
        action(R.id.cellUpload)
        val sheet = shown<LoadCouponBottomSheet>().requireView()
        val field = sheet.findViewById<TextField>(R.id.couponField)
        field.editText.setText(code)
        sheet.findViewById<View>(R.id.btnLoadCoupon).performClick()
        return field
    }

    @Test
    fun aSavedCouponComesBackByItsCodeAndAnUnknownCodeIsRefused() {
        val coupon = openCoupon()
        addEvent(1)
        // The second event uses bet id 3, so the restored coupon proves that both the game and the
        // chosen bet come back.
        addEvent(3, betId = 3)
        val list = coupon.requireView().findViewById<RecyclerView>(R.id.rvEvents)
        waitUntil { list.adapter?.itemCount == 2 }

        coupon.action(R.id.cellSave)
        // The save dialog's DIALOG_FIELDS message ends with the coupon code, so the code is taken
        // as its last space-separated word. The getParcelable overload used here is deprecated,
        // hence the suppression.
        @Suppress("DEPRECATION")
        val message = coupon.shown<BaseDesignSystemActionDialog>().requireArguments().getParcelable<DialogFields>("DIALOG_FIELDS")!!.message!!
        val code = message.substringAfterLast(' ')
        // Clearing empties the list, so the reload is seen as the list growing back to two rows.
        coupon.requireView().findViewById<View>(R.id.btnClear).performClick()
        waitUntil { list.adapter?.itemCount == 0 }

        // The code is typed in lower case and still finds the coupon. The restored events keep
        // their game and bet ids: (1, 1) and (3, 3).
        coupon.load(code.lowercase())
        waitUntil { list.adapter?.itemCount == 2 }
        assertEquals(listOf(1L to 1L, 3L to 3L), app.couponRepository.coupon.value.events.map { it.game.id to it.bet.betId })

        // An unknown code puts an error on the field's input layout instead of loading anything.
        val field = coupon.load("ZZZZZZ")
        waitUntil { field.textInputLayout.error != null }
        assertEquals("No coupon with this code", field.textInputLayout.error.toString())
    }
}
