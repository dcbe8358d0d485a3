package org.melvorix.ui_common.viewcomponents.lottie_empty_view

import dagger.Binds
import dagger.Module

/**
 * Serves LottieConfigurator to the screens' components.
 */
@Module
interface LottieConfiguratorModule {
    @Binds
    fun bindLottieConfigurator(configurator: LottieConfiguratorImpl): LottieConfigurator
}
