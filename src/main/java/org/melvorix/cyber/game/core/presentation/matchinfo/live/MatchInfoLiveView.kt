/*
 * Shows a live match card with a title, optional extra info and description, two teams with names,
 * logos, favourite toggles and form, and a ticking match timer. bind pushes a MatchInfoModels.Live
 * through the per-section bind methods, and the host can also call those one at a time to refresh
 * a single section. The timer runs as a coroutine flow on a scope owned by the view. Each tick is
 * drawn and stored in lastTimerTime, which startTimerIfNeeded compares with the model's time to
 * decide whether to restart. Click callbacks are installed separately and are debounced.
 */
package org.melvorix.cyber.game.core.presentation.matchinfo.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import matchinfo.MatchInfoModels
import org.melvorix.cyber.game.core.R
import org.melvorix.cyber.game.core.databinding.MatchInfoLiveViewBinding
import org.melvorix.ui_common.utils.countDownTimerFlow
import org.melvorix.ui_common.utils.countUpTimerFlow
import org.melvorix.ui_common.utils.countUpTimerFlowWithLimit
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.utils.launchWithErrorHandler
import org.melvorix.uikit.utils.ViewUtils
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import drawable.DrawableUtils
import androidx.core.content.ContextCompat

class MatchInfoLiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the layout's children attach here on first access;
     * NONE locking relies on all access coming from the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        MatchInfoLiveViewBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * SupervisorJob keeps one failed timer from cancelling the scope, and Main.immediate lets
     * ticks update views without an extra dispatch when already on the main thread. The scope
     * itself is never cancelled; only timerJob is.
     */
    private val scope by lazy(LazyThreadSafetyMode.NONE) {
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

    private var timerJob: Job? = null
    /**
     * Last value emitted by the running timer, null until the first tick; setTimer does not touch
     * it.
     */
    private var lastTimerTime: Long? = null

    init {
        // Touching binding forces inflation in the layout editor, where no bind call would
        // otherwise trigger it.
        if (isInEditMode) binding
        background = DrawableUtils.getDrawable(context, R.drawable.cyber_game_match_view_bg)
    }

    private fun setTimerVisibility(timerVisibility: Boolean) {
        binding.timerView.isVisible = timerVisibility
    }

    fun startTimer(
        startMilliseconds: Long,
        increment: Boolean,
        fixedTime: Boolean,
        timeMultiplier: Int,
    ) {
        // A restart of a running timer waits a little before the first tick
        val startDelay = 500L.takeIf { timerJob?.isActive == true }
        // The delay is decided before this cancel, because after it isActive would already be
        // false.
        timerJob?.cancel()
        // Counting up passes a 1000 ms step and timeMultiplier, plus an extra 5400000 argument
        // when fixedTime is set; counting down starts from startMilliseconds alone.
        timerJob = if (increment) {
            if (fixedTime) {
                countUpTimerFlowWithLimit(
                    startMilliseconds, 1000L, timeMultiplier, 5400000L
                )
            } else {
                countUpTimerFlow(startMilliseconds, 1000L, timeMultiplier)
            }
        } else {
            countDownTimerFlow(startMilliseconds)
        }.onStart {
            startDelay?.let { delay(it) }
        }.onEach {
            // Stored so a later startTimerIfNeeded can compare fresh model time against what is on
            // screen.
            lastTimerTime = it
            binding.timerView.setTime(it)
        }
            .launchWithErrorHandler(scope, Throwable::printStackTrace)
    }

    /**
     * Stops ticking and shows maxTime as a fixed value; 0 or below hides the timer.
     */
    fun setTimer(maxTime: Long) {
        timerJob?.cancel()
        binding.timerView.setTime(maxTime)
        setTimerVisibility(maxTime > 0L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the job is cancelled, so a startTimer after reattaching still runs on the same
        // scope.
        timerJob?.cancel()
    }

    fun bind(model: MatchInfoModels.Live) {
        bindTitle(model)
        bindExtraInfo(model)
        bindDescription(model)
        bindFormStatus(model)
        bindTimer(model)
        bindFavorites(model)
        bindFirstTeam(model)
        bindSecondTeam(model)
    }

    fun bindDescription(model: MatchInfoModels.Live) = with(binding) {
        tvDescription.text = model.description
        tvDescription.isVisible = model.descriptionVisible
    }

    fun bindExtraInfo(model: MatchInfoModels.Live) = with(binding) {
        tvExtraInfo.text = model.extraInfo
        tvExtraInfo.isVisible = model.extraInfoVisible
    }

    fun setFavoriteClickListener(onFirstTeamFavoriteClick: () -> Unit, onSecondTeamFavoriteClick: () -> Unit) {
        binding.vTeamFirstFavorite.setDebouncedOnClickListener { onFirstTeamFavoriteClick() }
        binding.vTeamSecondFavorite.setDebouncedOnClickListener { onSecondTeamFavoriteClick() }
    }

    fun setTeamNameClickListener(onFirstTeamClick: (String) -> Unit, onSecondTeamClick: (String) -> Unit) {
        binding.tvTeamFirstName.setDebouncedOnClickListener {
            // Sends the name currently displayed, which is whatever the last bindFirstTeam call
            // set.
            onFirstTeamClick.invoke(binding.tvTeamFirstName.text.toString())
        }
        binding.tvTeamSecondName.setDebouncedOnClickListener {
            onSecondTeamClick.invoke(binding.tvTeamSecondName.text.toString())
        }
    }

    fun bindFavorites(model: MatchInfoModels.Live) = with(binding) {
        // isInvisible keeps the icons' space so the row does not shift, and the matching v touch
        // targets are disabled as well.
        ivTeamFirstFavorite.isInvisible = !model.favoriteAvailable
        ivTeamSecondFavorite.isInvisible = !model.favoriteAvailable
        vTeamFirstFavorite.isEnabled = model.favoriteAvailable
        vTeamSecondFavorite.isEnabled = model.favoriteAvailable
    }

    fun bindFirstTeam(model: MatchInfoModels.Live) = with(binding) {
        tvTeamFirstName.text = model.firstTeamName
        ivTeamFirstFavorite.isSelected = model.firstTeamFavorite
        ViewUtils.setImageTint(ivTeamFirstFavorite, ContextCompat.getColorStateList(context, model.favoriteTintRes))
        GlideUtils.loadImage(
            imageView = ivTeamFirstLogo,
            url = model.firstTeamLogoUrl,
            isCircle = false,
            imagePlaceHolderType = model.firstTeamPlaceholder,
            imageSlugData = model.firstTeamLogoSlug
        )
    }

    fun bindFormStatus(model: MatchInfoModels.Live) = with(binding) {
        teamFirstForm.bind(model.firstTeamForm)
        teamSecondForm.bind(model.secondTeamForm)
    }

    fun bindTitle(model: MatchInfoModels.Live) = with(binding) {
        tvMatchTitle.text = model.title
    }

    fun bindSecondTeam(model: MatchInfoModels.Live) = with(binding) {
        tvTeamSecondName.text = model.secondTeamName
        ivTeamSecondFavorite.isSelected = model.secondTeamFavorite
        ViewUtils.setImageTint(ivTeamSecondFavorite, ContextCompat.getColorStateList(context, model.favoriteTintRes))
        GlideUtils.loadImage(
            imageView = ivTeamSecondLogo,
            url = model.secondTeamLogoUrl,
            isCircle = false,
            imagePlaceHolderType = model.secondTeamPlaceholder,
            imageSlugData = model.secondTeamLogoSlug
        )
    }

    fun bindTimer(model: MatchInfoModels.Live) = with(model) {
        // Visibility follows timerAvailable even when no restart happens; timerBackward is
        // inverted into the increment flag.
        setTimerVisibility(timerAvailable)
        startTimerIfNeeded(
            startMilliseconds = timeMilliseconds,
            increment = !timerBackward,
            fixedTime = fixedTime,
            timeMultiplier = timeMultiplier,
            availableTimer = timerAvailable
        )
    }

    // A timer close to the shown time is left running instead of being restarted
    fun startTimerIfNeeded(
        startMilliseconds: Long,
        increment: Boolean,
        fixedTime: Boolean,
        timeMultiplier: Int,
        availableTimer: Boolean
    ) {
        // Before the first tick this is null, and null !in the range is true, so the first
        // available timer always starts. Example: last tick 61000 and model 63500 give -2500,
        // which is inside the range, so the running timer continues; model 70000 gives -9000 and
        // causes a restart.
        val timeDelta = lastTimerTime?.minus(startMilliseconds)
        if ((timeDelta !in TIME_DELTA_RANGE || timerJob?.isActive != true) && availableTimer) {
            startTimer(
                startMilliseconds = startMilliseconds,
                increment = increment,
                fixedTime = fixedTime,
                timeMultiplier = timeMultiplier,
            )
        }
    }

    companion object {
        /**
         * Inclusive on both ends, so a difference of exactly 3000 ms still counts as close enough
         * to skip a restart.
         */
        private val TIME_DELTA_RANGE = -3000L..3000L
    }
}
