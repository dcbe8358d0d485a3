package mainmenu

import com.github.terrakok.cicerone.Screen

/** The menu's screens of financial bets and esports. */
interface MainMenuScreenProvider {
    fun finBetScreen(): Screen

    fun cyberSportScreen(): Screen
}
