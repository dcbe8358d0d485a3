/*
 * A navigation screen that opens the casino history filter.
 */
package org.melvorix.bethistory.filter.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The casino history filter. */
class HistoryCasinoFilterScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = HistoryCasinoFilterFragment.create()
}
