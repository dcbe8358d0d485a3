package gamedetails

/** A synthetic (virtual) game as the server gives it. */
class GameDetailsModel(
    private val id: Long,
    private val champName: String,
    private val lastPeriod: String,
    private val firstOpponentId: Long,
    private val secondOpponentId: Long,
    private val score: String,
    /** Seconds since the epoch. */
    private val startTime: Long,
    /** Seconds left before the start; 0 once it started. */
    private val timeBeforeStart: Long,
    private val timer: Timer,
) {
    fun id() = id
    fun champName() = champName
    fun lastPeriod() = lastPeriod
    fun firstOpponentId() = firstOpponentId
    fun secondOpponentId() = secondOpponentId
    fun score() = score
    fun startTime() = startTime
    fun timeBeforeStart() = timeBeforeStart
    fun timer() = timer

    /** The game clock in seconds, running or not, counting down or up. */
    class Timer(private val time: Long, private val running: Boolean, private val descending: Boolean) {
        fun time() = time
        fun isRunning() = running
        fun descending() = descending
    }
}
