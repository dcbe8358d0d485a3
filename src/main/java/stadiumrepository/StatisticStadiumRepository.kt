/*
 * Contract that loads an event's stadium list and clears it per event.
 */
package stadiumrepository

import stadiummodel.Stadium

interface StatisticStadiumRepository {

    suspend fun getStadiumList(eventId: Int): List<Stadium>

    fun clearStadiums(eventId: Int)
}
