/*
 * Lists the objects from outside the feature that its code receives, with one getter each:
 * networking, common config, the stadium cache, UI helpers, the router, betting and user state,
 * event preloading and connection state.
 */
package org.melvorix.special_event.impl.di

import a73.PreloadSpecialEventInfoUseCase
import com.melvorix.onexuser.domain.usecases.GetProfileWithoutRetryUseCase
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import id.ServiceGenerator
import org.melvorix.remoteconfig.domain.usecases.IsBettingDisabledUseCase
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import resources.ResourceManager
import stadiumcache.StatisticStadiumsLocalDataSource
import xb.GetCommonConfigUseCase

/** What the special event's screens take from the app. */
interface SpecialEventDependencies {

    /**
     * This is the type that SpecialEventDataModule builds the stadium remote data source from.
     */
    fun serviceGenerator(): ServiceGenerator

    fun getCommonConfigUseCase(): GetCommonConfigUseCase

    /**
     * This is the type that SpecialEventDataModule hands to the stadium repository as its local
     * source.
     */
    fun statisticStadiumsLocalDataSource(): StatisticStadiumsLocalDataSource

    fun lottieConfigurator(): LottieConfigurator

    fun resourceManager(): ResourceManager

    fun router(): OneXRouter

    fun isBettingDisabledUseCase(): IsBettingDisabledUseCase

    fun getProfileWithoutRetryUseCase(): GetProfileWithoutRetryUseCase

    fun getAuthorizationStateUseCase(): GetAuthorizationStateUseCase

    fun preloadSpecialEventInfoUseCase(): PreloadSpecialEventInfoUseCase

    fun connectionObserver(): ConnectionObserver
}
