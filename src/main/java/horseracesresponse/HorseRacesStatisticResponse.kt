/*
 * The record as parsed; every field may be absent and defaults to null.
 */
package horseracesresponse

class HorseRacesStatisticResponse(
    val name: String? = null,
    val starts: Int? = null,
    val wins: Int? = null,
    val places: Int? = null,
)
