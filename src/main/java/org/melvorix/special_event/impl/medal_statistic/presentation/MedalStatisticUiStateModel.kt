package org.melvorix.special_event.impl.medal_statistic.presentation

import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

sealed interface MedalStatisticUiStateModel {

    data object Loading : MedalStatisticUiStateModel

    /** [isLoading]: a refresh is under way (the filter and search wait for it). */
    data class Content(val items: List<AdapterItem>, val filterApplied: Boolean, val isLoading: Boolean) : MedalStatisticUiStateModel

    data class Empty(val config: LottieConfig) : MedalStatisticUiStateModel

    data class Error(val config: LottieConfig) : MedalStatisticUiStateModel
}
