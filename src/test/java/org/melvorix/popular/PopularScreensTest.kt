/*
 * Checks the new and classic popular screens, each shown in a router-providing host under
 * `PopularTestApp`. The first test covers the new screen: it opens on the top tab, shows a running
 * session time, and switches to casino. The second covers the classic screen: it builds one tab
 * per `PopularTabType` and shows its notice dialog on live casino but not afterwards on slots. The
 * third simulates a shake and expects the tabs to be requested from the server again.
 */
package org.melvorix.popular

import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino_popular.impl.presentation.PopularCasinoFragment
import org.melvorix.client1.R
import org.melvorix.popular.impl.presentation.popular_screen.PopularFragment
import org.melvorix.popular.settings.impl.domain.PopularTabType
import org.melvorix.popular_classic.impl.presentation.popular_classic_screen.PopularClassicFragment
import org.melvorix.ui_common.ThemedActivity
import org.melvorix.top.impl.presentation.TopFragment
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import stubs.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = PopularTestApp::class)
class PopularScreensTest {

    @Test
    fun `the new popular screen opens on the top tab, shows the session time and switches to the casino`() {
        // The screen needs a router-providing parent, which `RouterHostFragment` supplies.
        val fragment = RouterHostFragment.show(PopularFragment.newInstance())
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
        waitUntil { fragment.childFragmentManager.fragments.any { it is TopFragment } }
        // The new screen has five tabs.
        assertEquals(5, tabs.tabCount)
        // A subtitle containing "0:00:0" means the session timer is shown and has only just
        // started.
        waitUntil { fragment.requireView().findViewById<Toolbar>(R.id.toolbar).subtitle?.contains("0:00:0") == true }
        // Tab index 2 is the one that hosts `PopularCasinoFragment`.
        tabs.getTabAt(2)!!.select()
        waitUntil { fragment.childFragmentManager.fragments.any { it is PopularCasinoFragment && it.isVisible } }
    }

    @Test
    fun `the classic screen shows the user's tabs and the minimum-age notice once, on the first casino tab`() {
        val fragment = RouterHostFragment.show(PopularClassicFragment.newInstance())
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // One tab per `PopularTabType` entry, in entry order, which is why `indexOf` gives the tab
        // position.
        waitUntil { tabs.tabCount == PopularTabType.entries.size }
        tabs.getTabAt(PopularTabType.entries.indexOf(PopularTabType.LIVE_CASINO))!!.select()
        // Selecting live casino brings up a dialog, which is dismissed at once.
        waitUntil { fragment.childFragmentManager.fragments.any { it is DialogFragment } }
        fragment.childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissNow() }
        tabs.getTabAt(PopularTabType.entries.indexOf(PopularTabType.SLOTS))!!.select()
        waitUntil { fragment.childFragmentManager.findFragmentByTag(PopularTabType.SLOTS.name) != null }
        // Moving on to slots shows no second dialog.
        assertTrue(fragment.childFragmentManager.fragments.none { it is DialogFragment })
        // The live-casino tab's fragment, found under its enum name, is still kept after the
        // switch.
        assertNotNull(fragment.childFragmentManager.findFragmentByTag(PopularTabType.LIVE_CASINO.name))
    }

    @Test
    fun `shaking the phone on the classic screen reloads its tabs`() {
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        // The accelerometer is registered before the screen is shown.
        sensors.addSensor(accelerometer)
        val fragment = RouterHostFragment.show(PopularClassicFragment.newInstance())
        waitUntil { fragment.requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount > 0 }
        // Drains the requests made so far, so only those after the shake are counted.
        StandInServer.takeRequests()
        // A single reading of 40 along x is sent to every listener as the shake.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(40f, 0f, 0f)).build())
        val paths = mutableListOf<String>()
        // `takeRequests` drains the log on each poll, so paths are collected across polls until
        // the tabs request shows up.
        waitUntil { paths.addAll(StandInServer.takeRequests().map { it.path.orEmpty() }); "/popular/tabs" in paths }
    }
}
