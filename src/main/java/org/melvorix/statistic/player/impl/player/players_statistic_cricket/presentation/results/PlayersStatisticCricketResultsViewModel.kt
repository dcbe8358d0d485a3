/*
 * Builds the cricket results screen state once, when the state flow is first read, from the
 * sections returned by the table scenario, and exposes it as a flow. The mapper extension flattens
 * the sections into header and info rows. When there are no sections, an error-styled empty
 * placeholder is shown instead.
 */
package org.melvorix.statistic.player.impl.player.players_statistic_cricket.presentation.results

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import models.CricketResultSection
import scenarios.GetTableScenario
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import resources.R
import uimodels.PlayersStatisticCricketResultsUiState
import uimodels.ResultItem

class PlayersStatisticCricketResultsViewModel(
    private val router: Router,
    private val lottieConfigurator: LottieConfigurator,
    private val getTableScenario: GetTableScenario,
) : BaseViewModel() {

    /**
     * Because the state is lazy, the scenario runs only when screenStateFlow is first read. This
     * class never writes the state again afterwards.
     */
    private val screenState = lazy {
        MutableStateFlow(
            value = mapResults(
                sections = getTableScenario().sections
            )
        )
    }
    private val screenStateFlow by screenState

    fun getScreenState(): Flow<PlayersStatisticCricketResultsUiState> = screenStateFlow

    fun onBackClicked() {
        router.back()
    }

    private fun mapResults(sections: List<CricketResultSection>): PlayersStatisticCricketResultsUiState =
        if (sections.isNotEmpty()) {
            PlayersStatisticCricketResultsUiState.Content(
                items = mutableListOf<ResultItem>().apply {
                    // Sections are concatenated in their original order. A section with no cells
                    // adds nothing, so two empty sections still give Content with an empty item
                    // list.
                    sections.forEach { section ->
                        this += section.mapSection()
                    }
                }.toList()
            )
        } else {
            // This branch is taken only when the scenario returns no sections at all.
            PlayersStatisticCricketResultsUiState.Empty(
                config = lottieConfigurator.getLottieConfig(
                    LottieSet.ERROR,
                    R.string.statistic_empty_data
                )
            )
        }
}
