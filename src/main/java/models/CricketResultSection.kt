package models

/** An innings' result on the cricket results page: its title and its lines. */
data class CricketResultSection(val title: String, val cells: List<CricketResultCell>)

data class CricketResultCell(val title: String, val value: String)

/** The results of the cricket players statistic shown. */
data class CricketResultTable(val sections: List<CricketResultSection>)
