package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_section.api.models.OneXGamesPromoType
import org.melvorix.games_section.feature.promo.presentation.OneXGamesPromoFragment
import org.melvorix.ui_common.router.AppScreen

/** The 1x games promos, going on to [promoTypeId] at once when it names one. */
class OneXGamesPromoScreen(private val promoTypeId: Int = OneXGamesPromoType.UNKNOWN.id) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment = OneXGamesPromoFragment.newInstance(promoTypeId)
}
