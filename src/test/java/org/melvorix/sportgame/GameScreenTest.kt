package org.melvorix.sportgame

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.casino.shownFragment
import org.melvorix.client1.features.main.MainFragment
import org.melvorix.launcher.AppDriver
import org.melvorix.launcher.findText
import org.melvorix.sportgame.impl.game_screen.presentation.GameScreenFragment
import org.melvorix.sportgame.navigation.api.presentation.GameScreenGeneralParams
import org.robolectric.RobolectricTestRunner

/** A game opened by the main screen: its card, then by the toggle its periods and statistic; the star is kept by the server. */
@RunWith(RobolectricTestRunner::class)
class GameScreenTest {

    @Test
    fun `the main screen opens the game's page with its card, periods, statistic and favourite star`() {
        val activity = AppDriver.launchWithServer().get()
        AppDriver.waitFor { AppDriver.currentScreen(activity) is MainFragment }
        (AppDriver.currentScreen(activity) as MainFragment).navigateToGame(GameScreenGeneralParams(10101))
        AppDriver.waitFor { shownFragment<GameScreenFragment>(activity) != null }
        val page = shownFragment<GameScreenFragment>(activity)!!
        val root = page.requireView()
        AppDriver.waitFor { findText(root, "United").isNotEmpty() && findText(root, "Sharks").isNotEmpty() }
        assertTrue(findText(root, "Shots").isEmpty())
        page.binding.btnToggle.performClick()
        AppDriver.waitFor { findText(root, "1st half").isNotEmpty() && findText(root, "Shots").isNotEmpty() }
        page.binding.ivFavorite.performClick()
        AppDriver.waitFor { page.binding.ivFavorite.isSelected }
    }
}
