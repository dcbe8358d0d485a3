package org.melvorix.feed.linelive.presentation.feeds.child

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.client1.R
import org.melvorix.popular.impl.presentation.retryConfig
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieErrorConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel

/**
 * Base of the feed's child lists (sports, sports by country, championships): the list's empty
 * view ([dataContainerState]) and the one-off actions for its screen ([actions]).
 */
abstract class AbstractItemsViewModel(private val lottieConfigurator: LottieConfigurator) : BaseViewModel() {

    protected val dataState = MutableStateFlow<DataState>(DataState.Hidden)
    protected val viewActions = OneExecuteActionFlow<ViewAction>()

    val dataContainerState: Flow<DataState> get() = dataState
    val actions: Flow<ViewAction> get() = viewActions

    /** After a load: the empty view when no row is shown ([empty]), hidden otherwise. */
    protected fun showEmptyWhen(empty: Boolean, message: Int = R.string.nothing_found) {
        dataState.value = if (empty) DataState.Lottie(lottieConfigurator.getLottieConfig(LottieSet.SEARCH, message)) else DataState.Hidden
    }

    /** A failed load: the error view whose button runs [onRetry]. */
    protected fun showError(onRetry: () -> Unit) {
        dataState.value = DataState.LottieWithAction(lottieConfigurator.retryConfig(onRetry))
    }

    sealed interface DataState {
        data class Lottie(val config: LottieErrorConfig) : DataState
        data class LottieWithAction(val config: LottieErrorConfig) : DataState
        data object Hidden : DataState
    }

    sealed interface ViewAction {
        /** What only one kind of list does. */
        data class CustomAction(val action: Action) : ViewAction

        interface Action
    }
}
