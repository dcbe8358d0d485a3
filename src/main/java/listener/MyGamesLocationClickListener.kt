/*
 * Reports a tap on an event location, with its id and title.
 */
package listener

fun interface MyGamesLocationClickListener {
    fun onLocationClick(locationId: Int, title: String)
}
