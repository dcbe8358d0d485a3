/*
 * Loads a team's squad and the game's team characteristics, keeps both, and rebuilds the content
 * state from them whenever a championship is picked. load fetches the squad first and then the
 * characteristics. An exception from either request publishes Error. Picking a chip re-renders
 * from the kept data without another request.
 */
package org.melvorix.statistic.team.impl.team_squad.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import championshipmodel.ChampionshipUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import teamcharacteristicsmodel.TeamCharacteristics
import teamcharacteristicsrepository.CharacteristicsRepository
import teamsquadmodel.TeamSquadModel
import teamsquadrepository.TeamSquadStatisticRepository

/**
 * A team's squad: its championships as chips, the players of the one picked (the first at the
 * start), and the team's strong and weak sides in the game [gameId].
 */
class TeamSquadViewModel(
    private val teamId: String,
    private val gameId: String,
    private val squadRepository: TeamSquadStatisticRepository,
    private val characteristicsRepository: CharacteristicsRepository,
) : ViewModel() {

    private val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> get() = mutableState

    private var squad: TeamSquadModel? = null
    private var characteristics: TeamCharacteristics.Team? = null

    init {
        load()
    }

    fun load() {
        mutableState.value = State.Loading
        viewModelScope.launch {
            try {
                val loaded = squadRepository.getTeamSquadStatistic(teamId)
                // Takes the first entry whose name equals the squad's team name; if none matches,
                // characteristics is null and no cards are shown. If this request throws, neither
                // field changes.
                characteristics = characteristicsRepository.getTeamsCharacteristics(gameId).teams.firstOrNull { it.name == loaded.team }
                squad = loaded
                show(0)
            } catch (e: Exception) {
                mutableState.value = State.Error
            }
        }
    }

    fun onChampionshipClicked(championship: ChampionshipUiModel) {
        // Ends here when no squad is loaded. indexOfFirst gives -1 for a name not in the list, and
        // the first index when names repeat.
        val index = squad?.championships?.indexOfFirst { it.name == championship.name } ?: return
        if (index >= 0) show(index)
    }

    /**
     * Marks only the chip at selected. An index past the list, such as 0 for a squad with no
     * championships, marks no chip and gives an empty player list.
     */
    private fun show(selected: Int) {
        val loaded = squad ?: return
        mutableState.value = State.Content(
            team = loaded.team,
            championships = loaded.championships.mapIndexed { index, champ -> ChampionshipUiModel(champ.name, index == selected) },
            players = loaded.championships.getOrNull(selected)?.players.orEmpty(),
            characteristics = characteristics,
        )
    }

    sealed interface State {
        data object Loading : State
        data object Error : State
        data class Content(
            val team: String,
            val championships: List<ChampionshipUiModel>,
            val players: List<TeamSquadModel.Player>,
            val characteristics: TeamCharacteristics.Team?,
        ) : State
    }
}
