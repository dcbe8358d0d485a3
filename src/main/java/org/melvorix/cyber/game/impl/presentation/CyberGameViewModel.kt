/*
 * Keeps one cyber game's page up to date by asking the repository for the game in a loop, one
 * request every REFRESH_MS. Each answer passes through show, which remembers it in game and builds
 * one Content state from four mappings: the match card, the CS2 rounds, the Dota team tables and
 * the Dota stage. The kind, discipline and live flag of the answer choose which mappings give
 * data. A favorite click reads the remembered game, sends the flipped flag to the repository and
 * shows the returned game right away, without waiting for the next round. The polling loop and the
 * favorite calls both write the same state and game.
 */
package org.melvorix.cyber.game.impl.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.Sport
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import entities.MatchSummary
import gamedetails.GameDetailsModel
import images.ImageUrlUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import matchdata.MatchInfo
import matchinfo.MatchInfoModels
import org.melvorix.client1.R
import org.melvorix.cyber.game.core.presentation.FavoriteState
import org.melvorix.cyber.game.core.presentation.matchinfo.line.cyberGameSubSportBackground
import org.melvorix.cyber.game.core.presentation.matchinfo.line.toLineModel
import org.melvorix.cyber.game.core.presentation.matchinfo.realsingleline.mapToUiModel
import org.melvorix.cyber.game.core.presentation.matchinfo.realsinglelive.mapToUiModel
import org.melvorix.cyber.game.core.presentation.matchinfo.syntheticsingleline.toSingleLineModel
import org.melvorix.cyber.game.core.presentation.matchinfo.syntheticsinglelive.toSingleLiveModel
import org.melvorix.cyber.game.counterstrike.impl.presentation.roundstatistics.Cs2RoundStatisticsItemUiModel
import org.melvorix.cyber.game.counterstrike.impl.presentation.roundstatistics.Cs2RoundStatisticsItemUiModel.RoundItemField
import org.melvorix.cyber.game.impl.data.CyberGameInfo
import org.melvorix.cyber.game.impl.data.CyberGameRepository
import org.melvorix.cyber.game.impl.data.CyberPlayer
import org.melvorix.cyber.game.impl.data.CyberDotaStage
import models.DotaBuilding
import models.DotaHero
import models.DotaStageUiState.Stage
import org.melvorix.cyber.game.impl.data.CyberRound
import org.melvorix.cyber.game.core.presentation.dota.playerstatistic.model.DotaBackgroundType
import org.melvorix.cyber.game.core.presentation.dota.playerstatistic.model.DotaStatisticCell
import d01.PlayerStatistic
import d01.TeamInfo
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import resources.ResourceManager

/**
 * One cyber game's page: the match-info card that fits the game (a versus game before and during
 * play, a single real game, a virtual game), the CS2 rounds played, and the teams followed. The
 * game is asked again every few seconds, so the card follows the match as the server plays it.
 */
class CyberGameViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val repository: CyberGameRepository,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    /**
     * A missing key gives 0, and that id is still sent to the repository.
     */
    private val gameId: Long = savedStateHandle.get<Long>(CyberGameFragment.GAME_ID_KEY) ?: 0L
    private val state = MutableStateFlow<UiState>(UiState.Loading)
    /**
     * The last game shown; it stays null until a first success, and while null a failure ends the
     * page with Error.
     */
    private var game: CyberGameInfo? = null
    /**
     * The running loop, kept so that a new load cancels it before starting its own.
     */
    private var polling: Job? = null

    /**
     * Exposed as a plain Flow so that collectors can read the state but not set it.
     */
    val uiState: Flow<UiState> get() = state

    init {
        // Polling starts as soon as the ViewModel is created; the fragment does not need to call
        // load.
        load()
    }

    /**
     * Also serves as retry: it shows Loading again and replaces the loop with a new one.
     */
    fun load() {
        state.value = UiState.Loading
        polling?.cancel()
        // The loop runs in viewModelScope, so it ends when the ViewModel is cleared.
        polling = viewModelScope.launch {
            // Runs until it is cancelled or the first request fails before any game was shown.
            while (true) {
                try {
                    // Each success replaces the whole content, so the card follows the match as it
                    // changes.
                    show(repository.game(gameId))
                } catch (e: Exception) {
                    // A failure after a game was shown is skipped: the old content stays and the
                    // next round tries again.
                    if (game == null) {
                        state.value = UiState.Error
                        return@launch
                    }
                }
                // The delay follows both a success and a skipped failure, so requests are
                // REFRESH_MS apart after each answer.
                delay(REFRESH_MS)
            }
        }
    }

    /** The star of team [team] (1 or 2): follows it or stops following, as the server keeps it. */
    fun onFavoriteClick(team: Int) {
        // Before the first game arrives there is no star to flip, so the click does nothing.
        val shown = game ?: return
        // Any team other than 1 reads the second team's flag.
        val selected = if (team == 1) shown.favorite1 else shown.favorite2
        viewModelScope.launch {
            try {
                // The server's answer is shown at once, so the star changes without waiting for
                // the next poll.
                show(repository.setFavoriteTeam(gameId, team, !selected))
            } catch (e: Exception) {
                // A failed call is ignored; the star keeps its old look until a later answer
                // changes it.
                Unit
            }
        }
    }

    /**
     * Stores the game before publishing the state, so a click on the new content reads the same
     * game.
     */
    private fun show(info: CyberGameInfo) {
        game = info
        // The stage is mapped only when the game carries one; otherwise Content holds null for it.
        state.value = UiState.Content(info.champName, card(info), rounds(info), dotaTeams(info), info.stage?.let { dotaStage(info, it) })
    }

    /**
     * Picks the card by kind: "REAL_SINGLE" uses MatchInfo, "SYNTHETIC" uses GameDetailsModel, and
     * any other kind gets the versus card. In each case the live flag chooses the live or the
     * pre-match form; for example, a SYNTHETIC game with live true gets toSingleLiveModel with its
     * time multiplier.
     */
    private fun card(info: CyberGameInfo): MatchInfoModels = when (info.kind) {
        KIND_REAL_SINGLE -> {
            val match = MatchInfo(info.champName, info.subChampName, info.gameName, info.score, info.status, info.startTime, info.timeBeforeStart, info.extraInfo)
            // Only the pre-match form needs the resource manager, for its texts.
            if (info.live) match.mapToUiModel() else match.mapToUiModel(resourceManager, true)
        }
        KIND_SYNTHETIC -> {
            // The timer triple (seconds, running, descending) goes into the details model for the
            // live single card.
            val details = GameDetailsModel(
                info.id, info.champName, info.period, info.team1Id, info.team2Id, info.score, info.startTime, info.timeBeforeStart,
                GameDetailsModel.Timer(info.timerSeconds, info.timerRunning, info.timerDescending),
            )
            if (info.live) details.toSingleLiveModel(false, true, info.timeMultiplier) else details.toSingleLineModel(false, true, resourceManager)
        }
        else -> if (info.live) live(info) else line(info)
    }

    /**
     * The pre-match versus card: each logo goes in as a one-item list, and the favorite state
     * carries both teams' stars with favorites enabled.
     */
    private fun line(info: CyberGameInfo): MatchInfoModels = MatchSummary(
        info.team1Id, info.team2Id, info.sportId, info.subSportId, info.team1, info.team2, listOf(info.team1Image),
        listOf(info.team2Image), info.startTime, info.status, info.champName,
    ).toLineModel(false, true, false, resourceManager, FavoriteState(info.favorite1, info.favorite2, true), false)

    /**
     * The live versus card, built directly. Period and score are hidden when they are empty. The
     * timer goes in as milliseconds, so 90 seconds becomes 90000.
     */
    private fun live(info: CyberGameInfo): MatchInfoModels = MatchInfoModels.Live(
        title = info.champName,
        extraInfo = info.period,
        extraInfoVisible = info.period.isNotEmpty(),
        description = info.score,
        descriptionVisible = info.score.isNotEmpty(),
        firstTeamForm = info.form1,
        secondTeamForm = info.form2,
        timeMilliseconds = info.timerSeconds * 1000,
        timerBackward = info.timerDescending,
        fixedTime = false,
        timeMultiplier = info.timeMultiplier,
        timerAvailable = info.timerRunning,
        favoriteAvailable = true,
        firstTeamName = info.team1,
        secondTeamName = info.team2,
        firstTeamFavorite = info.favorite1,
        secondTeamFavorite = info.favorite2,
        favoriteTintRes = cyberGameSubSportBackground(info.subSportId),
        firstTeamLogoUrl = ImageUrlUtils.getTeamLogoUrl(info.team1Image, info.team1Id),
        firstTeamLogoSlug = "",
        secondTeamLogoUrl = ImageUrlUtils.getTeamLogoUrl(info.team2Image, info.team2Id),
        secondTeamLogoSlug = "",
        firstTeamPlaceholder = R.drawable.icon_globe_new,
        secondTeamPlaceholder = R.drawable.icon_globe_new,
    )

    /** CS2's rounds, each third set apart, the latest one full and the others faded. */
    private fun rounds(info: CyberGameInfo): List<Cs2RoundStatisticsItemUiModel> =
        if (info.subSportId != Sport.CS2.subSportId) emptyList() else info.rounds.map { round(it, it.number == info.rounds.size) }

    /**
     * The last flag comes from round.number == rounds.size, so with 24 rounds numbered 1 to 24,
     * only round 24 is fully opaque and the others use FADED. The "T" winner gets the favorite
     * color, and any other winner the primary color. The method icon goes only on the winner's
     * side, with 0 on the other side. Rounds 3, 6, 9 and so on are marked as multiples of three.
     * Only the last round gets the winner's color behind its number.
     */
    private fun round(round: CyberRound, last: Boolean): Cs2RoundStatisticsItemUiModel {
        val terrorists = round.winner == WINNER_T
        val winnerColor = if (terrorists) R.color.cs2_favorite_bg else R.color.primary_color_50_light
        return Cs2RoundStatisticsItemUiModel(
            id = round.number.toLong(),
            round = RoundItemField.Round("${round.number}"),
            roundIndicatorAlpha = RoundItemField.RoundIndicatorAlpha(if (last) 1f else FADED),
            multipleThree = RoundItemField.MultipleThree(round.number % 3 == 0),
            terroristsWinMethodIcon = RoundItemField.TerroristsWinMethodIcon(if (terrorists) methodIcon(round.method) else 0),
            counterTerroristsWinMethodIcon = RoundItemField.CounterTerroristsWinMethodIcon(if (terrorists) 0 else methodIcon(round.method)),
            colorRoundStatsIndicator = RoundItemField.ColorRoundStatsIndicator(winnerColor),
            textBackgroundColorIndicator = RoundItemField.TextBackgroundColorIndicator(if (last) winnerColor else R.color.cyber_game_card_bg),
            colorRoundText = RoundItemField.ColorRoundText(R.color.cyber_game_round_text),
        )
    }

    /**
     * Any method other than the three named, elimination included, gets the elimination icon.
     */
    private fun methodIcon(method: String): Int = when (method) {
        "BOMB" -> R.drawable.cyber_cs2_bomb
        "DEFUSE" -> R.drawable.cyber_cs2_defuse
        "TIME" -> R.drawable.cyber_cs2_time
        else -> R.drawable.cyber_cs2_elimination
    }

    /** A live Dota 2 match: each team's table, the hero, kills, deaths, assists and level of its players. */
    private fun dotaTeams(info: CyberGameInfo): List<DotaTeam> =
        if (info.subSportId != Sport.DOTA2.subSportId || !info.live) emptyList() else listOf(
            dotaTeam(TeamInfo(info.team1, ImageUrlUtils.getTeamLogoUrl(info.team1Image, info.team1Id), info.score), info.players1),
            dotaTeam(TeamInfo(info.team2, ImageUrlUtils.getTeamLogoUrl(info.team2Image, info.team2Id), info.score), info.players2),
        )

    /**
     * Each player's row gives, column by column, the hero image, kills, deaths, assists and level,
     * matching DOTA_HEADER. The hero image URL is built with id 0.
     */
    private fun dotaTeam(team: TeamInfo, players: List<CyberPlayer>) = DotaTeam(team, DOTA_HEADER, players.map { player ->
        PlayerStatistic(player.name, player.hero, player.nickname, listOf(
            DotaStatisticCell.DotaImageCell(ImageUrlUtils.getTeamLogoUrl(player.heroImage, 0), DotaBackgroundType.ROUNDED_SMALL_PADDING),
            DotaStatisticCell.DotaTextCell("${player.kills}", DotaBackgroundType.SQUARE),
            DotaStatisticCell.DotaTextCell("${player.deaths}", DotaBackgroundType.SQUARE),
            DotaStatisticCell.DotaTextCell("${player.assists}", DotaBackgroundType.SQUARE),
            DotaStatisticCell.DotaTextCell("${player.level}", DotaBackgroundType.RECTANGLE),
        ))
    })

    /** The live Dota stage: each side with its kills, the timers of the aegis, tormentors and Roshan, the map. */
    private fun dotaStage(info: CyberGameInfo, stage: CyberDotaStage) = DotaStage(
        radiant = Stage.RadiantSide(info.team1, "${stage.radiantKills}"),
        dire = Stage.DireSide(info.team2, "${stage.direKills}"),
        radiantIcon = ImageUrlUtils.getTeamLogoUrl(info.team1Image, info.team1Id),
        direIcon = ImageUrlUtils.getTeamLogoUrl(info.team2Image, info.team2Id),
        aegis = Stage.Aegis(stage.aegisRadiant, resourceManager.getString(R.string.cyber_dota_aegis), stage.aegisSeconds * 1000, stage.aegisSeconds > 0),
        netWorth = Stage.NetWorth(
            stage.netWorthRadiant, resourceManager.getString(R.string.cyber_dota_net_worth),
            String.format(java.util.Locale.US, "%.1fk", stage.netWorthLead / 1000.0), stage.netWorthLead > 0,
        ),
        tormentors = Stage.Tormentors(
            resourceManager.getString(R.string.cyber_dota_tormentor), stage.tormentorRadiantSeconds * 1000, stage.tormentorDireSeconds * 1000,
            stage.tormentorRadiantSeconds > 0 || stage.tormentorDireSeconds > 0,
        ),
        roshan = Stage.Roshan(resourceManager.getString(R.string.cyber_dota_roshan), stage.roshanSeconds * 1000, stage.roshanSeconds > 0),
        map = Stage.MapImage(stage.mapUrl, stage.mapSize, stage.mapSize),
        buildings = stage.buildings.map { DotaBuilding(it.id, it.x, it.y, it.radiant, it.destroyed) },
        heroes = stage.heroes.map { DotaHero(it.id, it.image, it.x, it.y, it.radiant) },
    )

    /**
     * Carries the stage as dotaStage maps it. Timers are in milliseconds, so 45 seconds becomes
     * 45000, and each shows only when its seconds are above zero. The net worth lead is given in
     * thousands with one decimal, using the US locale, so 12345 becomes "12.3k".
     */
    class DotaStage(
        val radiant: Stage.RadiantSide, val dire: Stage.DireSide, val radiantIcon: String, val direIcon: String,
        val aegis: Stage.Aegis, val netWorth: Stage.NetWorth, val tormentors: Stage.Tormentors, val roshan: Stage.Roshan,
        val map: Stage.MapImage, val buildings: List<DotaBuilding>, val heroes: List<DotaHero>,
    )

    /**
     * The header and each player's cells line up column by column.
     */
    class DotaTeam(val team: TeamInfo, val header: List<DotaStatisticCell>, val players: List<PlayerStatistic>)

    /**
     * Content holds empty round and team lists for games that are not CS2, and for Dota 2 games
     * that are not live.
     */
    sealed interface UiState {
        data object Loading : UiState
        data object Error : UiState
        data class Content(
            val title: String,
            val card: MatchInfoModels,
            val rounds: List<Cs2RoundStatisticsItemUiModel>,
            val dotaTeams: List<DotaTeam>,
            val dotaStage: DotaStage?,
        ) : UiState
    }

    /**
     * Dagger creates the ViewModel through this factory, passing in the SavedStateHandle as the
     * assisted argument.
     */
    @AssistedFactory
    interface Factory : ViewModelFactory2<CyberGameViewModel>

    /**
     * The kind and winner strings are compared with the server's values. FADED is the opacity of
     * earlier rounds, and REFRESH_MS gives 5 seconds between polls.
     */
    private companion object {
        const val KIND_REAL_SINGLE = "REAL_SINGLE"
        const val KIND_SYNTHETIC = "SYNTHETIC"
        const val WINNER_T = "T"
        const val FADED = 0.6f
        const val REFRESH_MS = 5_000L
        /**
         * Five header cells, one per column of a player row; the hero image column has an empty
         * cell.
         */
        val DOTA_HEADER = listOf(
            DotaStatisticCell.DotaEmptyCell(DotaBackgroundType.ROUNDED_SMALL_PADDING),
            DotaStatisticCell.DotaTextCell("K", DotaBackgroundType.SQUARE),
            DotaStatisticCell.DotaTextCell("D", DotaBackgroundType.SQUARE),
            DotaStatisticCell.DotaTextCell("A", DotaBackgroundType.SQUARE),
            DotaStatisticCell.DotaTextCell("LVL", DotaBackgroundType.RECTANGLE),
        )
    }
}
