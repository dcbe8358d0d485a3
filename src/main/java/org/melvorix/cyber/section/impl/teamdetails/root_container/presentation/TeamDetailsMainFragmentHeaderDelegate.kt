package org.melvorix.cyber.section.impl.teamdetails.root_container.presentation

import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import cybersection.R
import databinding.CybergamesTeamDetailsMainFragmentBinding

/** The page's header: the team's name with a back arrow, under the status bar. */
class TeamDetailsMainFragmentHeaderDelegate {

    fun applyTopInset(binding: CybergamesTeamDetailsMainFragmentBinding, top: Int) {
        binding.header.root.updatePadding(top = top)
    }

    @Suppress("UNUSED_PARAMETER")
    fun setup(fragment: Fragment, viewModel: TeamDetailsViewModel, binding: CybergamesTeamDetailsMainFragmentBinding) {
        binding.header.toolbar.title = viewModel.getTeamName()
        binding.header.teamName.text = viewModel.getTeamName()
        binding.header.toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
    }

    /** Dark icons over the collapsed (light) header, light ones over the expanded one. */
    fun updateStatusBar(window: Window, headerState: Int) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            headerState == R.id.teamDetailsHeaderCollapsed
    }
}
