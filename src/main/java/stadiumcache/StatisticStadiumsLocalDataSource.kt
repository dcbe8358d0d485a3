/*
 * Holds stadium lists in memory keyed by event id, with one instance for the whole app; the
 * concurrent map keeps parallel reads and writes consistent. An event never saved, or one that was
 * cleared, reads as an empty list.
 */
package stadiumcache

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import stadiummodel.Stadium

/** The stadium lists already loaded, per event. */
@Singleton
class StatisticStadiumsLocalDataSource @Inject constructor() {

    private val stadiums = ConcurrentHashMap<Int, List<Stadium>>()

    fun getStadiums(eventId: Int): List<Stadium> = stadiums[eventId].orEmpty()

    fun saveStadiums(eventId: Int, list: List<Stadium>) {
        stadiums[eventId] = list
    }

    fun clear(eventId: Int) {
        stadiums.remove(eventId)
    }
}
