/*
 * Frames a 1x game screen. On first creation it puts the balance panel, the subclass's game
 * fragment and the delayed bet button into their containers, and it loads the subclass's
 * background each time the view is built. Text typed into the bet sum field goes to the view
 * model, which locks that field while a round runs. The view model also emits events that become
 * the unfinished-game dialog, an error snackbar or the subclass's end-game view. The dialog's two
 * buttons come back as fragment results under one request key and reach the view model as continue
 * or finish. Game type and bonus are stored in the arguments before the fragment is shown, under
 * the keys the view model reads from its SavedStateHandle.
 */
package org.melvorix.core.presentation.holder

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import coreresources.R
import di.ComponentProvider
import dialogs.FragmentResults
import org.melvorix.core.databinding.FragmentOnexGamesHolderBinding
import org.melvorix.core.di.DaggerGamesCoreComponent
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.core.presentation.balance.OnexGameBalanceFragment
import org.melvorix.core.presentation.menu.bet.bet_button.delay.OnexGameDelayBetButtonFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import uiresources.StringResources

/**
 * The frame of a 1x game: background, balance panel, the game's own fragment, the bet panel with
 * the bet button, and a place for an end-game view. A game subclasses it, injects its component,
 * names its type, and supplies its view model, game fragment and background. An unfinished game
 * the game reports is offered back by dialog.
 */
abstract class OnexGamesHolderFragment : BaseFragment(R.layout.fragment_onex_games_holder) {

    /**
     * Bound to the view inflated from the layout given to the constructor, so it is usable only
     * while that view exists.
     */
    private val binding by viewBinding(FragmentOnexGamesHolderBinding::bind)

    /** The games core of this screen, built from the app's games dependencies. */
    val gameComponent: GamesCoreComponent? by lazy {
        // Built once, on first access, so every child that reaches this holder through
        // findGamesCoreComponent shares one component. The dependency lookup calls
        // requireActivity, so first access must come after the fragment is attached.
        DaggerGamesCoreComponent.factory().create(gamesCoreDependencies())
    }

    /**
     * Supplied by the subclass; the bet field and the dialog buttons call into it, and
     * onObserveData collects its flows.
     */
    abstract val viewModel: OnexGamesHolderViewModel

    /**
     * Called only when there is no saved state; after recreation the fragment manager restores the
     * game fragment made earlier.
     */
    abstract fun createGameFragment(): Fragment

    /**
     * Called on every view creation, including after recreation, because the image view is new
     * each time.
     */
    abstract fun loadBackground(image: AppCompatImageView)

    /**
     * Does nothing unless overridden; it runs when the view model emits ShowEndGame.
     */
    open fun showEndGame() = Unit

    /**
     * The same image view that loadBackground receives.
     */
    fun backgroundImageView(): AppCompatImageView = binding.backgroundImage

    /**
     * Adds to the existing arguments bundle, or creates one, so this and setGameType can both be
     * called; it must happen before the view model is created, since the view model reads these
     * keys once in init.
     */
    fun setGameBonus(gameBonus: GameBonus) = putArgument(GAME_BONUS, gameBonus)

    fun setGameType(gameType: OneXGamesType) = putArgument(GAME_TYPE, gameType)

    /**
     * Only the game type of the config is stored.
     */
    fun setGameConfig(config: GameConfig) = setGameType(config.gameType)

    /**
     * Replaces whatever the container holds; commit is asynchronous, so the fragment is not
     * attached yet when this returns.
     */
    fun showChildFragment(fragment: Fragment, @IdRes containerId: Int) {
        childFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        loadBackground(binding.backgroundImage)
        // Without this check a recreated holder would add fresh children on top of the ones the
        // fragment manager restores.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.onex_holder_balance_container, OnexGameBalanceFragment())
                .replace(R.id.onex_holder_game_container, createGameFragment())
                .replace(R.id.onex_holder_bet_button_container, OnexGameDelayBetButtonFragment())
                .commit()
        }
        // Every edit is sent, including a cleared field, which the view model turns into a bet sum
        // of 0.0.
        binding.betSumInput.doAfterTextChanged { viewModel.onBetSumChanged(it.toString()) }
        // Listeners are registered on each view creation under the request key the dialog is shown
        // with, so both answers reach the current view model.
        FragmentResults.onFirstButtonClick(this, UNFINISHED_GAME_REQUEST_KEY) {
            viewModel.onUnfinishedGameContinue()
        }
        FragmentResults.onSecondButtonClick(this, UNFINISHED_GAME_REQUEST_KEY) {
            viewModel.onUnfinishedGameFinish()
        }
    }

    override fun onObserveData() {
        super.onObserveData()
        // The bet sum field is disabled while a round runs and enabled again when the flow turns
        // false.
        viewModel.gameInProgress().observeWithLifecycle(viewLifecycleOwner) { inProgress ->
            binding.betSumInput.isEnabled = !inProgress
        }
        // Events come from a channel read with receiveAsFlow, so each event is handled by a single
        // collector, only once.
        viewModel.events().observeWithLifecycle(viewLifecycleOwner) { event ->
            when (event) {
                is OnexGamesHolderViewModel.HolderEvent.ShowUnfinishedGameDialog -> showUnfinishedGameDialog()
                is OnexGamesHolderViewModel.HolderEvent.ShowError -> showError(event.message)
                is OnexGamesHolderViewModel.HolderEvent.ShowEndGame -> showEndGame()
            }
        }
    }

    /**
     * Does nothing if the component or its launcher is null; the request key ties the dialog's
     * buttons to the listeners set in onInitView.
     */
    private fun showUnfinishedGameDialog() {
        gameComponent?.dialogLauncher()?.showWithTag(
            DialogFields(
                title = getString(StringResources.games_unfinished_game_title),
                message = getString(StringResources.games_unfinished_game_message),
                positiveButtonText = getString(StringResources.continue_action),
                negativeButtonText = getString(StringResources.get_money),
                requestKey = UNFINISHED_GAME_REQUEST_KEY,
                alertType = AlertType.INFO
            ),
            childFragmentManager
        )
    }

    /**
     * Shown as an info snackbar with the message as its title, and skipped when there is no
     * component.
     */
    private fun showError(message: String) {
        gameComponent?.snackbarManager()?.show(
            SnackbarModel(type = SnackBarType.Info, title = message),
            this
        )
    }

    /**
     * Both setters pass their values through putSerializable, so the types they store must be
     * Serializable.
     */
    private fun putArgument(key: String, value: java.io.Serializable) {
        arguments = (arguments ?: bundleOf()).apply { putSerializable(key, value) }
    }

    /** The app's games dependencies, for the game's own component. */
    protected fun gamesCoreDependencies(): GamesCoreDependencies = findGamesCoreDependencies()

    companion object {
        // Public because the view model reads its saved state by these same keys.
        const val GAME_BONUS = "GAME_BONUS"
        const val GAME_TYPE = "GAME_TYPE"
        // Used only by this fragment, both to show the dialog and to listen for its results.
        private const val UNFINISHED_GAME_REQUEST_KEY = "UNFINISHED_GAME_REQUEST_KEY"
    }
}

/** The app's games dependencies. */
fun Fragment.findGamesCoreDependencies(): GamesCoreDependencies {
    // requireActivity throws if the fragment is not attached.
    val application = requireActivity().application
    // Throws when the application is not a ComponentProvider or its dependencies are of another
    // type; dependencies() is called again below for the cast.
    if (application !is ComponentProvider || application.dependencies() !is GamesCoreDependencies) {
        throw IllegalStateException("Can not find dependencies provider for $this")
    }
    return application.dependencies() as GamesCoreDependencies
}

/** The games core of the holder this fragment sits in, if any. */
fun Fragment.findGamesCoreComponent(): GamesCoreComponent? =
    generateSequence(parentFragment) { it.parentFragment }
        .filterIsInstance<OnexGamesHolderFragment>()
        .firstOrNull()
        ?.gameComponent
