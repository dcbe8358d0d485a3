/*
 * Runners as the server sends them; every field, the list included, may be absent.
 */
package runnersresponse

class HorsesRunnersResponse(val runners: List<Runner>? = null) {
    class Runner(val number: Int? = null, val horse: String? = null, val jockey: String? = null, val weight: Double? = null)
}
