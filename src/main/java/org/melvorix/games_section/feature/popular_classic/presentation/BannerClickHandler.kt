/*
 * Dispatches a banner click: action banners open their deeplink, or else their built web link, and
 * every other banner is logged with its position.
 */
package org.melvorix.games_section.feature.popular_classic.presentation

import com.onex.domain.info.banners.models.BannerModel

internal fun PopularClassicOneXGamesViewModel.handleBannerClick(
    banner: BannerModel,
    position: Int
) {
    when {
        banner.action && banner.deeplink.isNotEmpty() -> {
            viewActions.send(PopularClassicOneXGamesViewModel.ViewAction.OpenDeeplinkAction(banner.deeplink))
        }

        // Reached only with an empty deeplink; an action banner whose two links are both empty
        // falls through to logging.
        banner.action && banner.siteLink.isNotEmpty() -> {
            router.openLink(linkBuilder.buildWebLink(banner.siteLink))
        }

        else -> {
            // The position is shifted back by one when banner 4225 is in the list.
            logBannerClick(
                banner,
                if (banners.indexOfFirst { it.bannerId == 4225 } != -1) position - 1 else position
            )
        }
    }
}
