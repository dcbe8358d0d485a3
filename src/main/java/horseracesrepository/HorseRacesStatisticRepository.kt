/*
 * The domain's access to a horse's record by its string id.
 */
package horseracesrepository

import horseracesmodel.HorseRacesStatistic

interface HorseRacesStatisticRepository {
    suspend fun getHorseRacesStatistic(horseId: String): HorseRacesStatistic
}
