package org.melvorix.swipex.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen
import org.melvorix.swipex.impl.presentation.filter.SwipexFilterFragment
import org.melvorix.swipex.impl.presentation.swipex.SwipexFragment

/** SwipeX, as the menu's SwipeX entry opens it. */
class SwipexScreen : FragmentScreen {
    override fun createFragment(factory: FragmentFactory): Fragment = SwipexFragment.newInstance()
}

/** The SwipeX filter, with the sport (and championship) it opens expanded; 0 = none. */
class SwipexFilterScreen(private val expandSportId: Long, private val expandSubSportId: Long) : FragmentScreen {
    override fun createFragment(factory: FragmentFactory): Fragment = SwipexFilterFragment.newInstance(expandSportId, expandSubSportId)
}
