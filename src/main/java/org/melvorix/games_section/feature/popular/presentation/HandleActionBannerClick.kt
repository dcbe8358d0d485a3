/*
 * Routes a tapped banner in order. An action banner with a deeplink emits an open-deeplink event,
 * an action banner with a site link navigates to a built URL, and any other banner sends a click
 * event.
 */
package org.melvorix.games_section.feature.popular.presentation

import com.onex.domain.info.banners.models.BannerModel

internal suspend inline fun PopularOneXGamesViewModel.handleActionBannerClick(
    banner: BannerModel,
    position: Int,
) {
    if (banner.action && banner.deeplink.isNotEmpty()) {
        actionBannerEvents.emit(PopularOneXGamesViewModel.ActionBannerEvent.OpenDeeplink(banner.deeplink))
    } else if (!(!banner.action || banner.siteLink.length <= 0)) {
        router.navigateTo(urlBuilder.buildUrl(banner.siteLink))
    } else {

        // Decrement the position if a banner with id 4225 is in the list
        var position = position
        var i = 0
        while (true) {
            if (i < banners.size) {
                if (banners.get(i).bannerId == 4225) {
                    break;
                }
                i++
            } else {
                i = -1
                break
            }
        }
        // For example, a click at position 3 with id 4225 anywhere in the list reports position 2.
        if (i != -1) {
            position--
        }
        sendBannerClickEvent(banner = banner, position = position)
    }
}
