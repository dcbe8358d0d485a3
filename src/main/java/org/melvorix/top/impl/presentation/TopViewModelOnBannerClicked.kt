/*
 * Routes a banner click at a given position. An action banner opens its deeplink when that link is
 * non-empty and allowed, or else its non-empty site link. Every other click opens the banner info.
 */
package org.melvorix.top.impl.presentation

import com.onex.domain.info.banners.models.BannerModel
import deeplink.DeepLink

internal class TopViewModelOnBannerClicked(
    private val banner: BannerModel,
    private val viewModel: TopViewModel,
    private val position: Int
) {
    suspend operator fun invoke() {
        when {
            // If this check fails, the site link case is tried next. For example, an action banner
            // with an empty deeplink and a non-empty site link opens the site.
            banner.action && banner.deeplink.isNotEmpty() && viewModel.canOpenDeeplink(banner) -> {
                viewModel.deeplinkFlow.emit(DeepLink(banner.deeplink))
            }

            banner.action && banner.siteLink.isNotEmpty() -> {
                viewModel.openSiteLink(banner.siteLink)
            }

            else -> {
                viewModel.openBannerInfo(banner, position)
            }
        }
    }
}
