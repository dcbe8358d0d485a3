package org.melvorix.casino.casino_core.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.casino.brands.presentation.fragments.BrandGamesFragment
import org.melvorix.casino.brands.presentation.fragments.BrandInfoFragment
import org.melvorix.casino.brands.presentation.fragments.BrandsListFragment
import org.melvorix.casino.category.presentation.CasinoCategoriesFragment
import org.melvorix.casino.category.presentation.CasinoCategoryItemFragment
import org.melvorix.casino.category.presentation.CasinoFiltersFragment
import org.melvorix.casino.mycasino.presentation.fragments.MyCasinoFragment
import org.melvorix.casino.mycasino.presentation.fragments.RecommendedGamesFragment
import org.melvorix.casino.navigation.GiftsChipType
import org.melvorix.casino.newgames.presentation.NewGamesFolderFragment
import org.melvorix.casino.navigation.PromoTypeToOpen
import org.melvorix.casino.promo.presentation.CasinoPromoFragment
import org.melvorix.casino.publishers.games.AggregatorPublisherGamesFragment
import org.melvorix.casino.gifts.CasinoGiftsFragment
import org.melvorix.casino.gifts.available_games.AvailableGamesFragment
import org.melvorix.casino.virtual.presentation.MyVirtualFragment
import org.melvorix.casino.tournaments.presentation.deprecated.CasinoTournamentsDeprecatedFragment
import org.melvorix.casino.tournaments.presentation.tournaments_list.CasinoTournamentsFragment
import org.melvorix.ui_common.router.AppScreen

/** The tournament cards; [bannerIdToOpen] (0 = none) is opened once loaded. */
class CasinoTournamentsScreen(private val bannerIdToOpen: Long = 0) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = CasinoTournamentsFragment.newInstance(bannerIdToOpen)
}

/** The tournament banners (older design); [bannerIdToOpen] (0 = none) is opened once loaded. */
class CasinoTournamentsDeprecatedScreen(private val bannerIdToOpen: Long = 0) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = CasinoTournamentsDeprecatedFragment.newInstance(bannerIdToOpen)
}

/** The games of the bonus [bonusId], played on its account [accountId]. */
class AvailableGamesScreen(private val bonusId: Int, private val accountId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = AvailableGamesFragment.newInstance(bonusId, accountId)
}

/** A brand's (provider's) title and description. */
class BrandInfoScreen(private val title: String, private val description: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = BrandInfoFragment.newInstance(title, description)
}

/** The casino's start page; [bannerIdToOpen] (0 = none) is opened once the banners came. */
class MyCasinoScreen(private val bannerIdToOpen: Int = 0) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = MyCasinoFragment.newInstance(bannerIdToOpen)
}

/** The games of the casino category [categoryId]. */
class RecommendedGamesScreen(private val categoryId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = RecommendedGamesFragment.newInstance(categoryId)
}

/** The casino's newest games under the new-games banners. */
class NewGamesFolderScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = NewGamesFolderFragment.newInstance()
}

/** The games of the publisher (provider) [publisherId] of casino partition [partitionId], titled [title]. */
class AggregatorPublisherGamesScreen(private val partitionId: Int, private val publisherId: Long, private val title: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = AggregatorPublisherGamesFragment.newInstance(partitionId, publisherId, title)
}

/** The user's gifts, [chip] chosen. */
class CasinoGiftsScreen(private val chip: GiftsChipType = GiftsChipType.ALL) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = CasinoGiftsFragment.newInstance(chip)
}

/** My virtual games: the virtual categories with their first games. */
class MyVirtualScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = MyVirtualFragment.newInstance()
}

/** The casino promo blocks; [promoTypeToOpen] is opened once on start. */
class CasinoPromoScreen(private val promoTypeToOpen: PromoTypeToOpen = PromoTypeToOpen.None) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = CasinoPromoFragment.newInstance(promoTypeToOpen)
}

/** The casino's brands (game providers). */
class BrandsListScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = BrandsListFragment.newInstance()
}

/** The games of the brand (provider) [brandId], titled [title]. */
class BrandGamesScreen(private val brandId: Long, private val title: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = BrandGamesFragment.newInstance(brandId, title)
}

/** The casino's categories lobby: the categories (each opens its page) over the newest games. */
class CasinoCategoriesScreen : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = CasinoCategoriesFragment.newInstance()
}

/** The games of category [categoryId] of partition [partitionId], titled [title], narrowed by the provider filter. */
class CasinoCategoryItemScreen(private val partitionId: Int, private val categoryId: Int, private val title: String) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = CasinoCategoryItemFragment.newInstance(partitionId, categoryId, title)
}

/** The provider filter of casino partition [partitionId]. */
class CasinoFiltersScreen(private val partitionId: Long) : AppScreen() {
    override fun createFragment(factory: FragmentFactory): Fragment = CasinoFiltersFragment.newInstance(partitionId)
}
