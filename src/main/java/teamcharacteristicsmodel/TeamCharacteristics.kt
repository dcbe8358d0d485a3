package teamcharacteristicsmodel

/** Each team's strong and weak sides. */
data class TeamCharacteristics(val teams: List<Team>) {
    data class Team(val name: String, val strengths: List<String>, val weaknesses: List<String>)
}
