/*
 * Describes the VIP club destination, which opens an argument-free VipClubFragment.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.melvorix.vip_club.presentation.VipClubFragment

/**
 * It implements Cicerone's FragmentScreen directly instead of BaseAppScreen, so it has no needAuth
 * override.
 */
class VipClubScreen : FragmentScreen {
    override fun createFragment(factory: FragmentFactory): Fragment =
        VipClubFragment()
}
