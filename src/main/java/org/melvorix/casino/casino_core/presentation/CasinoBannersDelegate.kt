package org.melvorix.casino.casino_core.presentation

import com.onex.domain.info.banners.models.BannerModel
import javax.inject.Inject
import org.melvorix.casino.casino_core.data.CasinoRepository
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.ui_common.router.Router

/**
 * What a tap on a casino banner does: nothing while a bonus account is chosen (access denied), else its
 * deeplink, else its site page.
 */
class CasinoBannersDelegate @Inject constructor(
    private val repository: CasinoRepository,
    private val gamesInteractor: GamesInteractor,
    private val router: Router,
) {

    suspend fun onBannerClick(banner: BannerModel): Event? {
        if (repository.isAuthorized() && gamesInteractor.loadBalance().bonus) {
            return Event.AccessDenied
        }
        return when {
            !banner.action -> null
            banner.deeplink.isNotEmpty() -> Event.OpenDeeplink(banner.deeplink)
            banner.siteLink.isNotEmpty() -> null.also { router.openLink(banner.siteLink) }
            else -> null
        }
    }

    /** The banner [bannerId] tapped at [index] of [banners] (looked up by id when the list changed). */
    suspend fun onBannerClick(banners: List<BannerModel>, bannerId: Int, index: Int): Event? {
        val banner = banners.getOrNull(index)?.takeIf { it.bannerId == bannerId }
            ?: banners.firstOrNull { it.bannerId == bannerId } ?: return null
        return onBannerClick(banner)
    }

    sealed interface Event {
        data class OpenDeeplink(val value: String) : Event

        data object AccessDenied : Event
    }
}
