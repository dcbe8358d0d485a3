/*
 * Router destination that, when opened, builds the team games fragment through its factory method
 * for the stored team id.
 */
package org.melvorix.feature.teamgames.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.ui_common.router.AppScreen

/** The games of the team [teamId]. */
class TeamGamesScreen(private val teamId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = TeamGamesFragment.newInstance(teamId)
}
