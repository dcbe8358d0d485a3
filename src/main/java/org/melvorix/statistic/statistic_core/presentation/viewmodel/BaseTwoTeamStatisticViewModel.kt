package org.melvorix.statistic.statistic_core.presentation.viewmodel

import androidx.lifecycle.ViewModel
import header.TwoTeamHeaderUiModel
import kotlinx.coroutines.flow.Flow

/**
 * The view model of a two-team statistic screen: the header's picture and its two teams, and the
 * screen's visible window (started/stopped) for a screen that refreshes while it is shown.
 */
abstract class BaseTwoTeamStatisticViewModel : ViewModel() {

    abstract fun getHeaderImageState(): Flow<HeaderImageState>

    abstract fun getHeaderState(): Flow<TwoTeamHeaderUiModel>

    open fun onScreenStart() = Unit

    open fun onScreenStop() = Unit

    /** The header's picture: [imageUrl], or when it is empty the default picture [defaultImageId] in [defaultImageVariant]. */
    data class HeaderImageState(
        val imageUrl: String,
        val defaultImageId: Long,
        val defaultImageVariant: Int,
    )
}
