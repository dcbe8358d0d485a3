package horseracesmodel

/** A horse's record: races started, won and finished placed (second or third). */
data class HorseRacesStatistic(val name: String, val starts: Int, val wins: Int, val places: Int)
