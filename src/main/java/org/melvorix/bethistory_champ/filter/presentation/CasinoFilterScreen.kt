package org.melvorix.bethistory_champ.filter.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The casino history filter of the bet history. */
class CasinoFilterScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = HistoryCasinoFilterFragment.newInstance()
}
