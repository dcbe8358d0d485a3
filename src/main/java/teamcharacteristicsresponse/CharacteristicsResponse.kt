/*
 * Raw reply shape; every field is nullable and defaults to null when absent.
 */
package teamcharacteristicsresponse

class CharacteristicsResponse(val teams: List<Team>? = null) {
    class Team(val name: String? = null, val strengths: List<String>? = null, val weaknesses: List<String>? = null)
}
