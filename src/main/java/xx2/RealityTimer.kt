package xx2

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import javax.inject.Inject
import javax.inject.Singleton
import org.melvorix.responsible_game.impl.presentation.limits.RealityLimitLockScreen
import org.melvorix.ui_common.router.OneXRouter

/**
 * The reality check: counts the time spent in the app since the last reset and, once it reaches
 * the interval the user set (minutes, 0 = none), opens the lock screen over the app.
 */
@Singleton
class RealityTimer @Inject constructor(private val router: OneXRouter) {

    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var startedAt = SystemClock.elapsedRealtime()

    @Volatile
    private var intervalMinutes = 0

    private val lock = Runnable { router.navigateTo(RealityLimitLockScreen()) }

    fun setInterval(minutes: Int) {
        intervalMinutes = minutes
        schedule()
    }

    fun minutesSpent(): Long = (SystemClock.elapsedRealtime() - startedAt) / MINUTE

    /** Counts afresh from now. */
    fun reset() {
        startedAt = SystemClock.elapsedRealtime()
        schedule()
    }

    /** No more reminders until an interval is set again. */
    fun cancel() {
        intervalMinutes = 0
        handler.removeCallbacks(lock)
    }

    private fun schedule() {
        handler.removeCallbacks(lock)
        if (intervalMinutes > 0) {
            handler.postDelayed(lock, maxOf(0L, startedAt + intervalMinutes * MINUTE - SystemClock.elapsedRealtime()))
        }
    }

    private companion object {
        const val MINUTE = 60_000L
    }
}
