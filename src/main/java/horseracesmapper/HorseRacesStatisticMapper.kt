/*
 * Turns the server's nullable record into the domain one: a missing name becomes empty and missing
 * counts become zero.
 */
package horseracesmapper

import horseracesmodel.HorseRacesStatistic
import horseracesresponse.HorseRacesStatisticResponse

object HorseRacesStatisticMapper {
    fun map(response: HorseRacesStatisticResponse): HorseRacesStatistic =
        HorseRacesStatistic(response.name.orEmpty(), response.starts ?: 0, response.wins ?: 0, response.places ?: 0)
}
