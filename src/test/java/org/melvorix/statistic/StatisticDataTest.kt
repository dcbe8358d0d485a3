/*
 * Exercises the statistic repositories and data sources built from a StatisticComponent on top of
 * the app component, with no screen involved. setUp starts StandInServer before building the
 * component, so each repository call below reaches a running server. Each test then checks one
 * answer against the first game of the first PopularStandIn route.
 */
package org.melvorix.statistic

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.melvorix.client1.app.MelvorixApplication
import org.melvorix.statistic.di.DaggerStatisticComponent
import org.melvorix.statistic.di.StatisticComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.PopularStandIn
import stubs.StandInServer

/** The statistic repositories ask the stand-in through the app's services and map its answers. */
@RunWith(RobolectricTestRunner::class)
class StatisticDataTest {

    private lateinit var component: StatisticComponent
    /**
     * A getter, so the game is found again on each use rather than stored.
     */
    private val game get() = StandInServer.routes.filterIsInstance<PopularStandIn>().first().games.first()

    @Before
    fun setUp() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication() as MelvorixApplication
        // The statistic component is created on top of the running application's own component.
        component = DaggerStatisticComponent.factory().create(app.appComponent)
    }

    @Test
    fun `a game's completed matches are its teams' other games`() = runBlocking {
        val matches = component.completedMatchesRepository().getCompletedMatchesData(game.id.toString())
        assertTrue(matches.isNotEmpty())
        // Every match must be some other game, not this one, that includes at least one of this
        // game's teams.
        assertTrue(matches.all { it.gameId != game.id.toString() && (game.team1 in listOf(it.team1, it.team2) || game.team2 in listOf(it.team1, it.team2)) })
    }

    @Test
    fun `a team's completed matches come the same way`() = runBlocking {
        val matches = component.teamCompletedMatchesRepository().getCompletedMatchesData(game.id.toString())
        // The team repository must give exactly the same list as the game repository for the same
        // id.
        assertEquals(component.completedMatchesRepository().getCompletedMatchesData(game.id.toString()), matches)
    }

    @Test
    fun `the cycling menu ends with the general classification`() = runBlocking {
        val menu = component.cyclingMenuRepository().getCyclingMenu(game.id.toString())
        assertEquals("Stage 1", menu.items.first().title)
        assertEquals("General classification", menu.items.last().title)
    }

    @Test
    fun `a horse's record never wins more than it starts`() = runBlocking {
        val horse = component.horseRacesStatisticRepository().getHorseRacesStatistic("h42")
        // "h42" is passed as the horse id as it stands; the record needs at least five starts, and
        // wins plus places may not exceed starts.
        assertTrue(horse.name.isNotEmpty() && horse.starts >= 5 && horse.wins + horse.places <= horse.starts)
    }

    @Test
    fun `the horse race menu is titled by the race`() = runBlocking {
        val menu = component.horsesMenuRepository().getHorsesMenuData(game.id.toString())
        assertEquals(game.champName, menu.title)
        assertTrue(menu.items.isNotEmpty())
    }

    @Test
    fun `the runners come by saddle number`() = runBlocking {
        val runners = component.horsesRunnersRepository().getHorsesRunnersData(game.id.toString())
        // The numbers must run 1, 2, 3 and on with no gap or reordering; for 7 runners that is 1
        // to 7 in order.
        assertEquals((1..runners.size).toList(), runners.map { it.number })
        assertTrue(runners.size >= 6)
    }

    @Test
    fun `a cricket match's overs are replayed to a later collector`() = runBlocking {
        val response = component.matchProgressCricketRemoteDataSource().getMatchProgress(mapOf("gameId" to game.id)).extractValue()
        val flow = component.matchProgressCricketFlowDataSource()
        // Missing fields default to an empty team and to zero for over, runs and wickets.
        val overs = response.overs.orEmpty().map { model.MatchProgressCricketItem(it.team.orEmpty(), it.over ?: 0, it.runs ?: 0, it.wickets ?: 0) }
        flow.emitProgress(overs)
        // first() starts collecting only after the emit, so the flow must hold the last emitted
        // list for a late collector.
        assertEquals(overs, flow.progressFlow.first())
        // The first over belongs to the game's first team.
        assertEquals(game.team1, overs.first().team)
    }

    @Test
    fun `both teams' strong and weak sides`() = runBlocking {
        val teams = component.characteristicsRepository().getTeamsCharacteristics(game.id.toString()).teams
        // There must be exactly two teams, in the game's team order.
        assertEquals(listOf(game.team1, game.team2), teams.map { it.name })
        assertTrue(teams.all { it.strengths.isNotEmpty() && it.weaknesses.isNotEmpty() })
    }
}
