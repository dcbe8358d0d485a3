package sessiontimer

import android.os.SystemClock
import javax.inject.Inject
import javax.inject.Singleton

/** When this session of the app began (the menu shows how long it runs). */
@Singleton
class SessionTimerRepository @Inject constructor() {
    var sessionStart = 0L
        private set

    fun startSession() {
        if (sessionStart == 0L) sessionStart = SystemClock.elapsedRealtime()
    }

    fun sessionMillis(): Long = if (sessionStart == 0L) 0L else SystemClock.elapsedRealtime() - sessionStart
}
