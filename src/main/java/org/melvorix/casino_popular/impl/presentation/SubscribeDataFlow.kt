package org.melvorix.casino_popular.impl.presentation

import com.melvorix.onexcore.themes.Theme
import content.ContentState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll
import mappers.createScreenState

/**
 * Flow of screen states that merges six sources and rebuilds a complete ScreenState on every
 * update. It keeps no state of its own, so each collect starts a fresh combination that reads the
 * view model anew.
 */
internal class SubscribeDataFlow(
    private val sources: Array<Flow<Any?>>,
    private val viewModel: PopularCasinoViewModel
) : Flow<PopularCasinoViewModel.ScreenState> {

    /**
     * Nothing is emitted until every source has produced at least one value. After that, each new
     * value from any source triggers one rebuild from the latest values of all six.
     */
    override suspend fun collect(collector: FlowCollector<PopularCasinoViewModel.ScreenState>) {
        collector.emitAll(
            combineTransform(sources.asList()) { accessToken: Array<Any?> ->
                val isObBonusBalance = accessToken[0] as Boolean
                val appTheme = accessToken[1] as Theme
                val windowLiveData = accessToken.let { arr ->
                    val idx = 2
                    arr[idx] as ContentState
                }
                val privateBalance = accessToken.let { arr ->
                    val idx = 3
                    arr[idx] as ContentState
                }
                val accessToken2 = accessToken.let { arr ->
                    val idx = 4
                    arr[idx] as ContentState
                }
                val bonusBalance = accessToken.let { arr ->
                    val idx = 5
                    arr[idx] as ContentState
                }

                // Users who are not authorized get a fixed fallback string instead of the
                // provider's language code.
                val languageCode2 = if (viewModel.userManager.isAuthorized()) {
                    viewModel.infoProvider.invoke().languageCode()
                } else {
                    "SquareM"
                }
                // infoProvider is called again for each rebuild, so currency and settings reflect
                // the moment of that rebuild, not the moment of subscription.
                val currency = viewModel.infoProvider.invoke().currency()
                val isSyncAvailable = viewModel.infoProvider.invoke().settings().isSyncAvailable()
                val lottie = viewModel.configurator
                val listener =
                    viewModel::refreshDataOnLottieButtonClick
                // The last published state is passed in so createScreenState can derive the new
                // state from it.
                val currentState = viewModel.screenState.value
                // This is true only when checkAvailability holds and the wallet is active; if
                // either is false, the result is false.
                val refreshing =
                    viewModel.checkAvailability.invoke()
                            && viewModel.infoProvider.invoke().walletInfo().isActive()
                val hasAccount = viewModel.isFeatureOn()
                val hasAccount2 = viewModel.infoProvider.invoke().settings().isDemo()
                val pcScreenState = createScreenState(
                    appTheme,
                    windowLiveData,
                    languageCode2,
                    currency,
                    privateBalance,
                    accessToken2,
                    bonusBalance,
                    isSyncAvailable,
                    lottie,
                    listener,
                    { viewModel.refreshRequested.value = true },
                    isObBonusBalance,
                    currentState,
                    refreshing,
                    hasAccount,
                    hasAccount2
                )
                emit(pcScreenState)
            }
        )
    }
}
