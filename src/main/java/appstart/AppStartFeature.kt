package appstart

import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import javax.inject.Inject
import org.melvorix.app_start.impl.presentation.AppStartFragment

/** The start screen, which loads what the app needs before the main screen. */
class AppStartFeature @Inject constructor() {
    fun appStartScreen(): Screen = FragmentScreen(key = AppStartFragment::class.java.name) { AppStartFragment.newInstance() }
}
