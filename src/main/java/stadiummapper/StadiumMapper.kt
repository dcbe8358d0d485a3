/*
 * Turns the nullable server reply into domain stadiums, putting empty strings for a missing title
 * or address and 0 for a missing capacity.
 */
package stadiummapper

import stadiummodel.Stadium
import stadiumresponse.StadiumResponse

object StadiumMapper {

    /** Stadiums without an id are dropped. */
    fun map(response: StadiumResponse?): List<Stadium> = response?.stadiums.orEmpty().mapNotNull { item ->
        Stadium(
            id = item.id ?: return@mapNotNull null,
            title = item.title.orEmpty(),
            address = item.address.orEmpty(),
            capacity = item.capacity ?: 0,
        )
    }
}
