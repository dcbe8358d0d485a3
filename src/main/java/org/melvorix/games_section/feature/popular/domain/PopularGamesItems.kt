package org.melvorix.games_section.feature.popular.domain

import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.onex.domain.info.banners.models.BannerModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

/** The banners row of a popular games tab. */
data class BannersItem(val banners: List<BannerModel>) : AdapterItem

/** A game row of a popular games tab. */
data class GameItem(val game: GpResult) : AdapterItem

/** What a popular games tab does with taps on its rows. */
interface PopularGamesListener {
    fun onGameClick(type: OneXGamesTypeCommon, gameName: String)

    fun onBannerClick(banner: BannerModel, position: Int)
}
