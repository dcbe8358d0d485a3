package model

/** One over of a cricket innings: the batting team, the over's number, runs and wickets in it. */
data class MatchProgressCricketItem(val team: String, val over: Int, val runs: Int, val wickets: Int)
