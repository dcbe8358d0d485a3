/*
 * Shows a live single-line card whose timer ticks from a coroutine flow. bindTimer passes the
 * model's start time to startTimerIfChanged, which compares it with the last ticked value and
 * calls startTimer only on a big enough gap. startTimer cancels any old job, then collects a
 * counting-up or counting-down flow on a main-thread scope and records each tick. Detaching
 * cancels the job and forgets the last tick, so the next bind restarts the timer.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.syntheticsinglelive

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import databinding.MatchInfoSyntheticSingleLiveViewBinding
import gamecore.Drawables
import kotlin.LazyThreadSafetyMode
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.SupervisorJob
import matchinfo.MatchInfoModels
import org.melvorix.ui_common.utils.decrementTimerFlow
import org.melvorix.ui_common.utils.incrementTimerFlow
import org.melvorix.ui_common.utils.launchCatching
import uikit.getDrawableCompat

internal class MatchInfoSyntheticSingleLiveView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: MatchInfoSyntheticSingleLiveViewBinding by lazy(LazyThreadSafetyMode.NONE) {
        MatchInfoSyntheticSingleLiveViewBinding.inflate(
            LayoutInflater.from(context),
            this
        )
    }

    // Value of the latest tick in milliseconds. It is null until the first tick or after detach,
    // which forces the next bind to restart the timer.
    private var lastTickTime: Long? = null

    private var timerJob: Job? = null

    // SupervisorJob keeps one failed job from cancelling the scope. Main.immediate runs ticks on
    // the UI thread without re-dispatching when already there.
    private val scope: CoroutineScope by lazy(LazyThreadSafetyMode.NONE) {
        CoroutineScope(SupervisorJob(null) + Dispatchers.Main.immediate)
    }

    init {
        if (isInEditMode) binding
        setBackground(getDrawableCompat(context, Drawables.cyber_game_match_view_bg))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the tick job is cancelled and lastTickTime is cleared. The scope survives, so a later
        // bind starts a new job.
        timerJob?.cancel()
        lastTickTime = null
    }

    fun bind(model: MatchInfoModels.SingleLiveModel) {
        bindTitle(model)
        bindExtraInfo(model)
        bindTimer(model)
    }

    fun bindExtraInfo(model: MatchInfoModels.SingleLiveModel) {
        binding.tvExtraInfo.text = model.extraInfo()
        binding.tvExtraInfo.isVisible = model.extraInfoVisible()
    }

    fun bindTitle(model: MatchInfoModels.SingleLiveModel) {
        binding.tvTitle.text = model.title()
    }

    fun bindTimer(model: MatchInfoModels.SingleLiveModel) {
        // The name reads the other way: true here means the timer counts up.
        val descendId = model.descending().not()

        binding.timerView.isVisible = model.timerVisible()

        startTimerIfChanged(
            startMilliseconds = model.startTime(),
            increment = descendId,
            timeMultiplier = model.timeMultiplier(),
            available = model.timerVisible()
        )
    }

    // Restarts the timer only when the new start time drifts outside the tolerated range.
    fun startTimerIfChanged(startMilliseconds: Long, increment: Boolean, timeMultiplier: Int, available: Boolean) {
        val lastTime = lastTickTime
        val milliSecondsDiff = lastTime?.minus(startMilliseconds)
        // Example: with a last tick of 65000 and a new start of 66500, the diff of -1500 lies
        // within ±3000, so there is no restart. A start of 70000 gives -5000 and restarts the
        // timer.
        val diffIsSignificant = milliSecondsDiff == null || milliSecondsDiff !in timeDriftRange

        if (diffIsSignificant && available) {
            startTimer(startMilliseconds, increment, timeMultiplier)
        }
    }

    fun startTimer(startMilliseconds: Long, increment: Boolean, timeMultiplier: Int) {
        // Read before the cancel below, since cancelling would make isActive false.
        val isActive = timerJob?.isActive ?: false
        val startDelay = if (isActive) 500L else null

        timerJob?.cancel()

        val baseSource = if (increment) {
            // Counts up in 1000 ms steps scaled by timeMultiplier, while the descending flow takes
            // only the start value.
            incrementTimerFlow(startMilliseconds, 1000L, timeMultiplier)
        } else {
            decrementTimerFlow(startMilliseconds)
        }

        // A running timer being replaced waits briefly before the first tick.
        val flowWithDelay = baseSource.onStart {
            startDelay?.run { delay(this) }
        }

        timerJob = flowWithDelay.onEach {
            lastTickTime = it
            binding.timerView.setTime(it)
        }.launchCatching(scope) { throwable ->
            throwable.printStackTrace()
        }
    }

    // Leaves lastTickTime set, so a later bind within three seconds of the last tick does not
    // restart the timer.
    fun cancelTimer() {
        timerJob?.cancel()
    }

    companion object {

        /**
         * Inclusive range of -3000..3000 ms.
         */
        private val timeDriftRange = -3.seconds.inWholeMilliseconds..3.seconds.inWholeMilliseconds
    }
}
