package org.melvorix.client1.util.navigation

import com.github.terrakok.cicerone.Screen
import javax.inject.Inject
import org.melvorix.bethistory_champ.history.presentation.BetHistoryScreen
import org.melvorix.client1.features.appactivity.CouponVPScreen
import org.melvorix.client1.features.appactivity.MainMenuScreen
import org.melvorix.client1.features.appactivity.ShowcaseScreen
import org.melvorix.main_menu.api.domain.models.MenuSectionType
import org.melvorix.ui_common.router.NavBarScreenTypes

/**
 * The screen each bottom tab starts with. A tab's root screen joins here once its screen is in the
 * build (Popular: ShowcaseScreen, Favorites: FavoritesScreen, Coupon: CouponVPScreen, History:
 * BetHistoryScreen, Menu: MainMenuScreen); until then the tab shows its empty container.
 */
class NavBarScreenFactory @Inject constructor() {
    fun rootScreen(type: NavBarScreenTypes): Screen? = when (type) {
        is NavBarScreenTypes.Popular -> ShowcaseScreen()
        is NavBarScreenTypes.Favorite -> null
        is NavBarScreenTypes.Coupon -> CouponVPScreen()
        is NavBarScreenTypes.History -> BetHistoryScreen()
        is NavBarScreenTypes.Menu -> MainMenuScreen(MenuSectionType.TOP, redesigned = true, MenuSectionType.TOP)
    }
}
