/*
 * Robolectric test of the legacy main menu in a test application: it creates the menu screen's
 * fragment, waits for a "Coupon scanner" row, taps it, and checks that the last navigation command
 * the test app recorded is a forward to the coupon scanner screen.
 */
package com.melvorix.main_menu.fragments

import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.children
import com.github.terrakok.cicerone.Forward
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.bethistory.coupon_scanner.presentation.CouponScannerScreen
import org.melvorix.client1.R
import org.melvorix.client1.features.appactivity.MainMenuScreen
import org.melvorix.main_menu.MenuTestApp
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.main_menu.impl.presentation.common.tap
import org.melvorix.main_menu.impl.presentation.common.texts
import org.melvorix.main_menu.impl.presentation.common.waitFor
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = MenuTestApp::class, qualifiers = "w400dp-h1600dp")
class MainMenuFragmentTest {

    @Test
    fun theLegacyMenuListsItsCategoryAndOpensTheScreenAnEntryNames() {
        val host = MenuTestApp.host()
        val app = host.application as MenuTestApp
        // redesigned = false picks the legacy menu; OTHER and TOP are passed as the section
        // arguments.
        val screen = MainMenuScreen(MenuSectionType.OTHER, redesigned = false, MenuSectionType.TOP)
        val menu = host.show(screen.createFragment(host.supportFragmentManager.fragmentFactory)).requireView()
        val rows = menu.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows.children.any { "Coupon scanner" in it.texts() } }
        rows.children.first { "Coupon scanner" in it.texts() }.tap()
        // Navigation is asynchronous, so the test waits until at least one command is recorded
        // before casting the last one to Forward.
        waitFor { app.commands.isNotEmpty() }
        assertTrue((app.commands.last() as Forward).screen is CouponScannerScreen)
    }
}
