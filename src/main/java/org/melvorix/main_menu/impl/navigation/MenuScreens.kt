/*
 * Maps menu entries and header buttons to Cicerone screens for the view models to navigate to.
 * screen covers the MenuItemModel values it lists and returns null for all others. The header
 * methods return the login, registration, settings, top-up and profile screens, while messages
 * always returns null, which MainMenuContainerViewModel treats as no navigation. Each call builds
 * a new screen object.
 */
package org.melvorix.main_menu.impl.navigation

import app.games.router.CashbackScreen
import app.games.router.OneXGamesAllGamesScreen
import app.games.router.OneXGamesFavoritesScreen
import app.games.router.OneXGamesPromoScreen
import authfacade.AuthScreenFacade
import casino.CasinoScreenProvider
import com.github.terrakok.cicerone.Screen
import com.melvorix.onexcore.configs.MenuItemModel
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.security.impl.presentation.screen.SecurityScreen
import com.melvorix.settings.impl.presentation.MainSettingsScreen
import javax.inject.Inject
import org.melvorix.auth.api.presentation.AuthScreen
import org.melvorix.personal.impl.presentation.personal.PersonalDataScreen
import org.melvorix.promo.impl.promocodes.navigation.PromoCodesScreen
import org.melvorix.promotions.news.impl.presentation.news_catalog_type.NewsCatalogTypeScreen
import com.onex.domain.info.banners.models.BannerCategoryTypeEnum
import org.melvorix.promo.impl.settings.presentation.fragment.PromoSettingsScreen
import org.melvorix.bethistory.coupon_scanner.presentation.CouponScannerScreen
import org.melvorix.casino.casino_core.navigation.BrandsListScreen
import org.melvorix.casino.casino_core.navigation.CasinoCategoriesScreen
import org.melvorix.casino.casino_core.navigation.CasinoPromoScreen
import org.melvorix.casino.casino_core.navigation.MyCasinoScreen
import org.melvorix.casino.casino_core.navigation.MyVirtualScreen
import org.melvorix.registration.api.presentation.RegistrationScreen
import org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot.TotoJackpotScreen
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.presentation.feeds.screen.FeedsScreen
import org.melvorix.callback.impl.presentation.main.CallbackScreen
import org.melvorix.bet_constructor.impl.bets.presentation.BetConstructorBetsScreenFactory
import org.melvorix.swipex.impl.presentation.SwipexScreen
import org.melvorix.feature.balance_management.impl.presentation.BalanceManagementScreen
import org.melvorix.client1.features.appactivity.AuthenticatorScreen
import org.melvorix.feature.fin_bet.impl.presentation.FinBetScreen
import org.melvorix.cyber.section.api.presentation.CyberSectionScreen
import org.melvorix.responsible_game.impl.presentation.limits.BetLimitScreen

/**
 * The screens the menu opens: each entry the screen its type names. An entry whose screen is not
 * part of the app yet opens nothing (null); entries join here as their screens come in.
 */
class MenuScreens @Inject constructor(
    private val authScreenFacade: AuthScreenFacade,
    private val casinoScreenProvider: CasinoScreenProvider,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * A MenuItemModel value without its own branch falls into else, so a new entry opens nothing
     * until a branch is added for it.
     */
    fun screen(item: MenuItemModel): Screen? = when (item) {
        MenuItemModel.TOTO -> TotoJackpotScreen()
        // Line and live share one feed screen, told apart by the screen type; both open without
        // grouping by country.
        MenuItemModel.LINE -> FeedsScreen(LineLiveScreenType.LINE, byCountries = false)
        MenuItemModel.LIVE -> FeedsScreen(LineLiveScreenType.LIVE, byCountries = false)
        // The tournaments screen comes from the injected provider rather than being built here.
        MenuItemModel.CASINO_TOUR -> casinoScreenProvider.tournamentsScreen()
        MenuItemModel.CASINO_MY -> MyCasinoScreen()
        MenuItemModel.CASINO_CATEGORY -> CasinoCategoriesScreen()
        MenuItemModel.CASINO_PROMO -> CasinoPromoScreen()
        MenuItemModel.CASINO_PROVIDERS -> BrandsListScreen()
        MenuItemModel.VIRTUAL -> MyVirtualScreen()
        MenuItemModel.COUPON_SCANNER -> CouponScannerScreen()
        // The sign-in state is read when the entry is tapped, not when MenuScreens is created, so
        // a user who signs in later opens the games as signed in.
        MenuItemModel.ONE_X_GAMES -> OneXGamesAllGamesScreen(authorized())
        MenuItemModel.ONE_X_GAMES_FAVORITES -> OneXGamesFavoritesScreen(authorized())
        MenuItemModel.ONE_X_GAMES_PROMO -> OneXGamesPromoScreen()
        MenuItemModel.ONE_X_GAMES_CASHBACK -> CashbackScreen()
        MenuItemModel.INCREASE_SECURITY -> SecurityScreen()
        MenuItemModel.PROMO_CODES -> PromoCodesScreen()
        MenuItemModel.PROMO -> PromoSettingsScreen()
        // Opens the news catalogue filtered to the promotions banner category, with a fixed title
        // string.
        MenuItemModel.PROMO_OTHER -> NewsCatalogTypeScreen(BannerCategoryTypeEnum.PROMOTIONS.id, "Promotions")
        MenuItemModel.SUPPORT -> CallbackScreen()
        // The bet constructor's screen factory is itself the Screen that is returned.
        MenuItemModel.BETCONSTRUCTOR -> BetConstructorBetsScreenFactory()
        MenuItemModel.SWIPEX -> SwipexScreen()
        MenuItemModel.BALANCE_MANAGEMENT -> BalanceManagementScreen()
        MenuItemModel.AUTHENTICATOR -> AuthenticatorScreen()
        MenuItemModel.FINBETS -> FinBetScreen()
        MenuItemModel.CYBER_SPORT -> CyberSectionScreen()
        MenuItemModel.RESPONSIBLE_GAMING -> BetLimitScreen()
        else -> null
    }

    /**
     * Signed in means the refresher holds a non-empty token.
     */
    private fun authorized() = tokenRefresher.token.isNotEmpty()

    /**
     * Passes a plain AuthScreen to the auth facade and returns the screen the facade gives back.
     */
    fun login(): Screen = authScreenFacade.getAuthScreen(AuthScreen())

    fun registration(): Screen = RegistrationScreen()

    fun settings(): Screen = MainSettingsScreen()

    /** The account block's top-up: balance management, where the payments open. Messages are not part of the app yet. */
    fun topUp(): Screen? = BalanceManagementScreen()

    /**
     * Always null, so the header's messages button navigates nowhere.
     */
    fun messages(): Screen? = null

    /**
     * Typed nullable like topUp, though it always returns a screen here.
     */
    fun profile(): Screen? = PersonalDataScreen()
}
