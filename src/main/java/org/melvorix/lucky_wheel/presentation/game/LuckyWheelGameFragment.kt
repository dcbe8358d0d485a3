/*
 * Shows the Lucky Wheel game inside its holder. Its dependencies come from the parent
 * LuckyWheelFragment's component, and the view model is made by that component's assisted factory.
 * onInitView labels the wheel's sectors and wires each button to the view model, except the info
 * button, which only toggles the prize list. onObserveData subscribes to each view-model stream
 * against the view lifecycle at STARTED and sends each stream to its own handle method. The
 * handlers only update views. The spinning field decides whether a stop is animated.
 */
package org.melvorix.lucky_wheel.presentation.game

import android.os.Bundle
import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexcore.utils.ValueType
import coreresources.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.lucky_wheel.di.LuckyWheelComponent
import org.melvorix.lucky_wheel.presentation.game.prizes.PrizesState
import org.melvorix.lucky_wheel.presentation.holder.LuckyWheelFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** The wheel, its spin buttons, the daily free-spin timer, the prize list (free spins) and the last spin's result. */
class LuckyWheelGameFragment : BaseFragment(R.layout.fragment_lucky_wheel) {

    @Inject
    lateinit var viewModelFactory: LuckyWheelComponent.ViewModelFactory

    /**
     * Shared by the store provider and the creation-extras provider. It is resolved once, on first
     * use, without locking.
     */
    private val owner: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) { OwnerStoreOwnerProvider(FragmentProvider(this))() }

    /**
     * ViewModelFactory wraps the component's assisted factory, which is injected before this lazy
     * is first read.
     */
    private val viewModel: LuckyWheelGameViewModel by createViewModelLazy(
        LuckyWheelGameViewModel::class, ViewModelStoreProvider(owner), CreationExtrasProvider(null, owner)
    ) { ViewModelFactory(this, viewModelFactory) }

    private val binding by viewBinding(LuckyWheelViewBinder)

    /**
     * Whether the last WheelState reported the wheel as spinning.
     */
    private var spinning = false

    /**
     * The parent must be a LuckyWheelFragment. Any other parent fails the cast, and having no
     * parent makes requireParentFragment throw.
     */
    override fun injectDependencies() {
        (requireParentFragment() as LuckyWheelFragment).luckyWheelComponent.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // Labels are in SECTORS order, so each wheel position matches the server's sector number.
        binding.wheel.sectors = SECTORS.map { getString(it) }
        binding.spinButton.setDebouncedOnClickListener { viewModel.onSpinClicked() }
        binding.spinAllButton.setDebouncedOnClickListener { viewModel.onSpinAllClicked() }
        binding.resultActivateButton.setDebouncedOnClickListener { viewModel.onResultActivateClicked() }
        binding.resultContinueButton.setDebouncedOnClickListener { viewModel.onResultContinueClicked() }
        // Only the prize list's visibility changes; the view model is not told.
        binding.mainBonusesInfoButton.setDebouncedOnClickListener { binding.prizes.isVisible = !binding.prizes.isVisible }
    }

    override fun onObserveData() {
        // Every subscription uses the view's lifecycle owner rather than the fragment's, with
        // STARTED as the state.
        val viewOwner = viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        viewOwner.lifecycleScope.launch { viewModel.wheelState().observeWithLifecycle4(viewOwner, state, HandleWheelStateRef(this@LuckyWheelGameFragment)) }
        viewOwner.lifecycleScope.launch { viewModel.spinButtonState().observeWithLifecycle5(viewOwner, state, HandleSpinButtonStateRef(this@LuckyWheelGameFragment)) }
        viewOwner.lifecycleScope.launch { viewModel.spinAllButtonState().observeWithLifecycle6(viewOwner, state, HandleSpinAllButtonStateRef(this@LuckyWheelGameFragment)) }
        viewOwner.lifecycleScope.launch { viewModel.timerState().observeWithLifecycle7(viewOwner, state, HandleTimerStateRef(this@LuckyWheelGameFragment)) }
        viewOwner.lifecycleScope.launch { viewModel.prizesState().observeWithLifecycle8(viewOwner, state, HandlePrizesRef(this@LuckyWheelGameFragment)) }
        val resultRef = HandleGameResultRef(this)
        // Each value on the result stream is cast to GameResultState, so any other type would
        // throw here.
        viewOwner.lifecycleScope.launch { observeWithLifecycleDefault9(viewModel.gameResultState(), viewOwner, state) { resultRef(it as GameResultState) } }
        viewModel.resultActivateButtonState().observeWithLifecycle(viewOwner, state, HandleResultActivateButtonStateRef(this))
        viewModel.resultContinueButtonState().observeWithLifecycle(viewOwner, state, HandleResultContinueButtonStateRef(this))
        viewModel.mainBonusesInfoButtonState().observeWithLifecycle(viewOwner, state, HandleMainBonusesInfoButtonStateRef(this))
        viewModel.freeSpinResources().observeWithLifecycle(viewOwner, state, UpdateResourcesRef(this))
    }

    fun handleWheelState(state: WheelState) {
        // For example, a spinning state followed by one with spinning false and sector 3 calls
        // stopAt(3, animate = true). The first stop this fragment sees jumps without animation.
        // While the wheel is spinning, the view is left alone.
        if (!state.spinning) binding.wheel.stopAt(state.sector, animate = spinning)
        spinning = state.spinning
    }

    fun handleSpinButtonState(state: SpinButtonState) {
        binding.spinButton.isEnabled = state.enabled
        // When the button is disabled, the no-bet label replaces the bet sum.
        binding.spinButton.text = if (state.enabled) getString(R.string.lucky_wheel_spin, money(state.betSum))
        else getString(R.string.lucky_wheel_spin_no_bet)
    }

    fun handleSpinAllButtonState(state: SpinAllButtonState) {
        binding.spinAllButton.isEnabled = state.enabled
        binding.spinAllButton.text = getString(R.string.lucky_wheel_spin_all, state.count)
    }

    fun handleTimerState(state: TimerState) {
        binding.timer.text = when (state) {
            is TimerState.Ready -> getString(R.string.lucky_wheel_timer_ready)
            is TimerState.Waiting -> with(state) {
                // For example, 3725 seconds reads 1:02:05. Hours are not wrapped, so 90000 reads
                // 25:00:00.
                getString(R.string.lucky_wheel_timer, "%d:%02d:%02d".format(secondsLeft / 3600, secondsLeft / 60 % 60, secondsLeft % 60))
            }
        }
    }

    fun handlePrizes(state: PrizesState) {
        // One reference is shared by every button in this pass.
        val prizeClicked = PrizeClickedRef(viewModel)
        // The list is rebuilt from scratch on each state, so old buttons never stay behind.
        binding.prizes.removeAllViews()
        state.prizes.forEach { prize ->
            val button = Button(requireContext())
            // Daily prizes get their own label; both labels carry the prize's stake.
            button.text = getString(if (prize.daily) R.string.lucky_wheel_daily_prize else R.string.lucky_wheel_prize, money(prize.betSum))
            button.setDebouncedOnClickListener { prizeClicked(prize) }
            binding.prizes.addView(button)
        }
    }

    fun handleGameResult(state: GameResultState) {
        binding.result.isVisible = state is GameResultState.Shown
        // Only Shown makes the result visible. Any other state hides it and leaves its text as it
        // was.
        if (state !is GameResultState.Shown) return
        // The when has no else branch, so it compiles only while StatusBetEnum has just these
        // three values.
        val outcome = when (state.status) {
            StatusBetEnum.WIN -> getString(R.string.choice_game_win, money(state.winSum))
            StatusBetEnum.DRAW -> getString(R.string.choice_game_draw)
            StatusBetEnum.LOSE -> getString(R.string.choice_game_lose)
        }
        // The lines are the sectors landed, then the outcome, then the free spins won when there
        // are more than zero. For example, sectors [1, 3] with a WIN and 0 free spins give two
        // lines.
        binding.result.text = listOfNotNull(
            getString(R.string.lucky_wheel_result, state.sectors.joinToString { getString(SECTORS[it]) }),
            outcome,
            state.freeSpinsWon.takeIf { it > 0 }?.let { getString(R.string.lucky_wheel_free_spins_won, it) }
        ).joinToString("\n")
    }

    fun handleResultActivateButtonState(visible: Boolean) {
        binding.resultActivateButton.isVisible = visible
    }

    fun handleResultContinueButtonState(visible: Boolean) {
        binding.resultContinueButton.isVisible = visible
    }

    fun handleMainBonusesInfoButtonState(visible: Boolean) {
        binding.mainBonusesInfoButton.isVisible = visible
    }

    /** The title calls the player to the free spins won on the wheel. */
    fun updateResources(freeSpins: Boolean) {
        binding.title.setText(if (freeSpins) R.string.lucky_wheel_free_title else R.string.lucky_wheel_title)
    }

    private fun money(sum: Double) = MoneyFormatter.format(sum, ValueType.LIMIT)

    /**
     * SECTORS has eight entries. The empty label sits at 0 and 4 and the free-spin label at 3 and
     * 7. A sector number outside 0 to 7 throws when it is looked up.
     */
    private companion object {
        /** The wheel's sectors in turn, as the server numbers them. */
        val SECTORS = listOf(
            R.string.lucky_wheel_empty, R.string.lucky_wheel_x1, R.string.lucky_wheel_x2, R.string.lucky_wheel_free_spin,
            R.string.lucky_wheel_empty, R.string.lucky_wheel_x3, R.string.lucky_wheel_x1_5, R.string.lucky_wheel_free_spin
        )
    }
}
