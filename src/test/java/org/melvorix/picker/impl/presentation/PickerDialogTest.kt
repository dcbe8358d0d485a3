/*
 * Runs the picker dialog in a bare activity under an application that only provides the picker's
 * component factory. The dialog is opened twice for phone codes, with id 2 preselected. The first
 * time, a search narrows the list to France, which is picked. The second time, a search finds
 * nothing and a code is typed by hand. Every pick arrives through the one fragment result
 * listener, so results collects both, in order.
 */
package org.melvorix.picker.impl.presentation

import android.app.Application
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import di.ComponentProvider
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.picker.api.domain.PickerListStore
import org.melvorix.picker.api.domain.PickerModel
import org.melvorix.picker.api.presentation.PickerParams
import org.melvorix.uikit.laidOut
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import pickerdi.AuthPickerComponentFactory
import pickerdi.DaggerAuthPickerComponent
import uikit.R

/** The app's registry, serving only the picker's component. */
class PickerTestApp : Application(), ComponentProvider {
    /**
     * Maps the picker's factory class to a provider of the generated component factory.
     * dependencies has nothing to supply.
     */
    override fun componentFactories(): Map<Class<*>, Provider<*>> =
        mapOf(AuthPickerComponentFactory::class.java to Provider { DaggerAuthPickerComponent.factory() })

    override fun dependencies(): Any = Unit
}

@RunWith(RobolectricTestRunner::class)
@Config(application = PickerTestApp::class)
class PickerDialogTest {

    @Test
    fun searchesPhoneCodesAndReturnsThePickedOrTypedCode() {
        // The shared country store is filled before the dialog opens: Germany is id 1 with +49,
        // and France is id 2 with +33.
        PickerListStore.countries = listOf(PickerModel(1, "Germany", "+49"), PickerModel(2, "France", "+33"))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<Int>()
        activity.supportFragmentManager.setFragmentResultListener(PickerDialog.PICKER_MODEL_REQUEST_KEY, activity) { key, bundle ->
            results += bundle.getInt(key)
        }

        // Shows the dialog, runs pending main-thread work so the transaction completes, and then
        // finds the dialog by its tag.
        fun open(): PickerDialog {
            PickerDialog.show(activity.supportFragmentManager, PickerParams.Phone(preselectedId = 2, hasHeader = true))
            ShadowLooper.idleMainLooper()
            return activity.supportFragmentManager.findFragmentByTag(PickerDialog.PICKER_DIALOG_TAG) as PickerDialog
        }

        var picker = open()
        picker.binding.tfPickerSearch.setText("fra")
        ShadowLooper.idleMainLooper()
        // Laid out once before the wait and again after it, and only then are the rows counted.
        val list = picker.binding.rvPicker.laidOut(720, 1200)
        Thread.sleep(300) // the list differ runs on a background thread
        list.laidOut(720, 1200)
        assertEquals(2, list.childCount) // the title row and France
        // France is marked selected because its id 2 is the preselected one.
        assertTrue(list.getChildAt(1).findViewById<View>(R.id.scEntryPoint).isSelected)
        list.getChildAt(1).findViewById<View>(R.id.scEntryPoint).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(2), results)

        picker = open()
        picker.binding.tfPickerSearch.setText("Atlantis")
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, picker.binding.grOfferEnterPhoneCode.visibility)
        picker.binding.tvOfferEnterPhoneCode.performClick()
        picker.binding.tfPickerPhoneCode.setText("+7")
        picker.binding.butAddPhoneCode.performClick()
        ShadowLooper.idleMainLooper()
        // +7 matches no country, so the code field shows the not-found error and no result is
        // delivered.
        assertEquals(activity.getString(R.string.picker_phone_code_not_found), picker.binding.tfPickerPhoneCode.textInputLayout.error)
        picker.binding.tfPickerPhoneCode.editText.append("49") // the field keeps its leading "+"
        SystemClock.sleep(1000) // past the button's click debounce
        picker.binding.butAddPhoneCode.performClick()
        ShadowLooper.idleMainLooper()
        // The second result, 1, is Germany's id, the country with the +49 code.
        assertEquals(listOf(2, 1), results)
    }
}
