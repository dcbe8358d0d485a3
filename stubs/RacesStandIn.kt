/*
 * Stand-in for the company's API server's horse races (not the real one): a horse racing meeting
 * of two races, games like the popular stand-in's (not in its showcase), both still to start. The
 * game page and the statistic stand-ins (the race's menu and runners) find them beside the popular games.
 */
package stubs

object RacesStandIn {

    /** The horse racing sport (the app's races statistic is for its games). */
    val HORSE_RACING = PopularStandIn.Sport(8, "Horse Racing", false)

    /** The meeting's races: ids not divisible by 3, so not live; the race's name and its course as the two sides. */
    val games: List<PopularStandIn.Game> = (1..2).map { n -> PopularStandIn.Game(80100L + n, HORSE_RACING, 801, "Horse Racing Ascot", "Race $n", "Ascot") }
}
