/*
 * Hosts the play screen: a board of user cards, a row of result cards, a number keyboard with a
 * blackout overlay, an info board and a play button. Taps on the views go to the view model, and
 * the view model answers with events that handleEvent sends to one display method each. The play
 * button is turned on only when at least one result card position is flagged 1. Card numbers are
 * handed to the view model when the user board is fully filled, when a result is shown and when
 * the fragment pauses.
 */
package org.melvorix.satta_matka.presentation.game

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import di.SattaMatkaComponent
import utils.FragmentUtils
import javax.inject.Inject
import org.melvorix.satta_matka.databinding.FragmentSattaMatkaBinding
import org.melvorix.satta_matka.domain.models.states.SattaMatkaGameCardState
import org.melvorix.satta_matka.presentation.holder.SattaMatkaFragment
import org.melvorix.satta_matka.presentation.views.NewSattaMatkaCard
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactoryAdapter
import resources.StringResources
import sattamatka.R

class SattaMatkaGameFragment : BaseFragment(R.layout.fragment_satta_matka) {

    /**
     * Injection goes through the parent fragment's component, so it has to run before viewModel is
     * first read; the view model lambda uses viewModelFactory.
     */
    override fun inject() {
        (parentFragment as? SattaMatkaFragment)?.sattaMatkaComponent?.inject(this)
    }

    @Inject
    lateinit var viewModelFactory: SattaMatkaComponent.ViewModelFactory

    /**
     * The factory lambda runs lazily on first access, so viewModelFactory must already be injected
     * by then.
     */
    private val viewModel by viewModels<SattaMatkaGameViewModel> {
        ViewModelFactoryAdapter(FragmentUtils.ownerOf(this), viewModelFactory)
    }

    private val binding by viewBinding(FragmentSattaMatkaBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        setupListeners()
    }

    override fun onObserveData() {
        super.onObserveData()
        onObserveScreenState()
    }

    //region Observers
    private fun onObserveScreenState() {
        // Both flows are collected with the view lifecycle owner, so no event is sent to the
        // binding after the view is destroyed.
        viewModel.observeEvents().observeWithLifecycle(viewLifecycleOwner, action = ::handleEvent)
        viewModel.observeChooseNumbersVisibility().observeWithLifecycle(viewLifecycleOwner, action = ::showTvChooseNumbers)
    }
    //endregion

    //region Game Logic
    private fun startGame() {
        // Both boards and the play button are turned off before the view model is asked to play;
        // resetGameBoard later turns the user board back on.
        setControlsEnabled(false)
        setPlayButton(isEnabled = false)
        viewModel.onPlayClicked()
    }

    private fun handleEvent(event: SattaMatkaGameViewModel.Event) {
        when (event) {
            is SattaMatkaGameViewModel.Event.Empty -> return
            is SattaMatkaGameViewModel.Event.ShowCards -> showCardsState(event.isButtonEnable)
            is SattaMatkaGameViewModel.Event.Idle -> showIdleState()
            is SattaMatkaGameViewModel.Event.ChosenCards -> showChosenState(event.chosenIndexesSize)
            is SattaMatkaGameViewModel.Event.ShowKeyboard -> showKeyboard(event.card)
            is SattaMatkaGameViewModel.Event.HidePlayButton -> setPlayButton(false, false)
            is SattaMatkaGameViewModel.Event.EnableResultCards -> enableResultCards()
            is SattaMatkaGameViewModel.Event.Coefficients -> setCoefficients(event.coefficients)
            is SattaMatkaGameViewModel.Event.ResultCards -> showResultCards(
                event.resultNumbers,
                event.withAnimation,
                event.chosenIndexes,
                event.coefficients
            )
            is SattaMatkaGameViewModel.Event.ResetGame -> resetGameBoard()
            is SattaMatkaGameViewModel.Event.CardsValues -> setCardsValues(event.cardsValues, event.chosenIndexes)
            is SattaMatkaGameViewModel.Event.GameResult -> showGameResult(
                event.coefficients,
                event.cardsValues,
                event.chosenIndexes
            )
        }
    }

    /**
     * Unlike showCardsState, this and showChosenState also tell the view model the cards are
     * shown.
     */
    private fun showIdleState() {
        showTvChooseNumbers(false)
        setUserCardsVisible(true)
        setResultCardsVisible(true)
        setPlayButton(isEnabled = false)
        viewModel.onCardsShown()
    }

    private fun showKeyboard(sattaMatkaCard: NewSattaMatkaCard) {
        setBlackoutVisible(true)
        setKeyboardVisible(true)
        // The listener is replaced on every ShowKeyboard event, so a tapped number always goes to
        // the card from the latest event.
        binding.sattaMatkaKeyboard.setOnNumberClickListener {
            applyCardNumber(sattaMatkaCard, it)
        }
    }

    private fun showChosenState(chosenIndexesSize: Int) {
        showTvChooseNumbers(false)
        setUserCardsVisible(true)
        setResultCardsVisible(true)
        // Play is enabled only if at least one card is chosen; zero keeps it disabled.
        setPlayButton(isEnabled = chosenIndexesSize > 0)
        viewModel.onCardsShown()
    }
    //endregion

    //region View
    private fun setupListeners() {
        binding.userCardsBoard.setCardClickListener {
            viewModel.onCardClicked(it)
        }
        // Once every user card has a number, the full number lists are pushed to the view model.
        binding.userCardsBoard.setFullFilledListener {
            viewModel.saveCardsNumbers(cardsNumbers = binding.userCardsBoard.getCardsNumbersLists())
        }
        binding.newResultCards.setChosenCardsPositionsListener {
            handleChosenPositions(it)
        }
        // Opening a result card opens the user card at the same position with the given value.
        binding.newResultCards.setOpenCardListener { position, value ->
            binding.userCardsBoard.openCard(position, value)
        }
        binding.btnPlay.setOnClickListener { startGame() }
    }

    private fun resetGameBoard() {
        binding.newResultCards.clear()
        binding.userCardsBoard.resetBoard()
        binding.userCardsBoard.setEnable(true)
        resetScreen()
    }

    private fun setControlsEnabled(isEnabled: Boolean) {
        binding.userCardsBoard.setEnable(isEnabled)
        binding.newResultCards.setEnable(isEnabled)
    }

    private fun setPlayButton(
        isVisible: Boolean = true,
        isEnabled: Boolean = true,
    ) {
        binding.btnPlay.isVisible = isVisible
        binding.btnPlay.isEnabled = isEnabled
    }

    private fun updatePlayButton(chosenPositions: List<Int>) {
        // chosenPositions holds one flag per position, and any entry equal to 1 enables play.
        setPlayButton(isEnabled = chosenPositions.contains(1))
    }

    /**
     * Example: flags [0, 1, 1] give count 2, chosen indexes [1, 2] and an enabled play button, and
     * the same flags mark the active columns on the user board.
     */
    private fun handleChosenPositions(chosenPositions: List<Int>) {
        viewModel.onChosenPositionsChanged(
            count = countSelected(chosenPositions),
            chosenIndexes = getSelectedIndexes(chosenPositions)
        )
        updatePlayButton(chosenPositions)
        binding.userCardsBoard.setActiveColumns(chosenPositions)
    }

    private fun setKeyboardVisible(isVisible: Boolean) {
        binding.sattaMatkaKeyboard.isVisible = isVisible
    }

    private fun resetScreen() {
        showTvChooseNumbers(true)
        setUserCardsVisible(false)
        setResultCardsVisible(false)
        // The button is hidden here; isEnabled keeps its default of true, so it is ready once
        // shown again.
        setPlayButton(isVisible = false)
    }

    private fun setCardsValues(numbersList: List<Int>, chosenIndexes: List<Int>) {
        binding.userCardsBoard.fillCards(numbersList, chosenIndexes)
    }

    private fun setCoefficients(item: List<Double>) {
        binding.newResultCards.setCoefficients(item)
    }

    private fun showResultCards(
        numbersList: List<Int>,
        isNewCombination: Boolean,
        chosenIndexes: List<Int>,
        coefficients: List<Double>
    ) {
        // A new combination sets only the values; otherwise the earlier chosen indexes and
        // coefficients are put back along with them.
        if (isNewCombination) {
            binding.newResultCards.setResultCards(
                resultCardsValues = numbersList,
            )
        } else {
            binding.newResultCards.setResetResultCards(
                resultCardsValues = numbersList,
                chosenIndexes = chosenIndexes,
                coefficients = coefficients
            )
        }
    }

    private fun enableResultCards() {
        binding.newResultCards.setEnable(true)
    }

    private fun showResult(
        containsNotActivatedEl: Boolean,
        chosenIndexes: List<Int>,
    ) {
        // The numbers are saved before the result state is drawn, so the view model holds the
        // board as it was shown.
        viewModel.saveCardsNumbers(
            cardsNumbers = binding.userCardsBoard.getCardsNumbersLists(),
        )
        binding.newResultCards.showResultState(
            containsNotActivatedEl,
            chosenIndexes
        )
        binding.newResultCards.selectCards(chosenIndexes)
    }

    private fun showTvChooseNumbers(isVisible: Boolean) {
        // The text is set on every call, whether the board is being shown or hidden.
        binding.infoBoard.setInfoText(getString(StringResources.make_bet_for_start_game))
        binding.infoBoard.isVisible = isVisible
    }

    private fun setResultCardsVisible(isVisible: Boolean) {
        binding.newResultCards.isVisible = isVisible
    }

    private fun setUserCardsVisible(isVisible: Boolean) {
        binding.userCardsBoard.isVisible = isVisible
    }

    private fun setBlackoutVisible(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        binding.blackout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showCardsState(isButtonEnable: Boolean) {
        showTvChooseNumbers(false)
        setUserCardsVisible(true)
        setResultCardsVisible(true)
        setPlayButton(isEnabled = isButtonEnable)
    }

    private fun showGameResult(
        coefficients: List<Double>,
        cardsValues: List<Int>,
        chosenIndexes: List<Int>,
    ) {
        // Coefficients are set first, so they are applied even when the method returns early
        // below.
        setCoefficients(coefficients)
        if (cardsValues.isNotEmpty()) {
            // Counts cards whose value is -1; if there are exactly 8, nothing else is drawn and
            // refreshState is not called.
            val notEmptyCardsCount = cardsValues.count { it == -1 }
            if (notEmptyCardsCount == 8) {
                return
            }
        }
        val notEmptyCardsCount = if (cardsValues.isNotEmpty()) {
            cardsValues.count { it == -1 }
        } else {
            0
        }
        // With no -1 values, or an empty list, the count is 0 and the full result is shown; with 1
        // to 7 values of -1 only the card values are filled. Example: 3 cards at -1 give count 3,
        // so only the board is filled.
        if (notEmptyCardsCount !in 1..<8) {
            setCardsValues(cardsValues, chosenIndexes)
            // The flag is true only when some card still holds -1.
            showResult(cardsValues.contains(-1), chosenIndexes)
        } else {
            setCardsValues(cardsValues, chosenIndexes)
        }
        // Runs after either branch, but not after the early return above.
        binding.newResultCards.refreshState()
    }

    private fun applyCardNumber(sattaMatkaCard: NewSattaMatkaCard, cardValue: Int) {
        // A card already in SELECTED_ACTIVE keeps that state; any other state becomes SELECTED
        // before the number is set.
        if (sattaMatkaCard.getCurrentCardState() != SattaMatkaGameCardState.SELECTED_ACTIVE) {
            sattaMatkaCard.changeState(SattaMatkaGameCardState.SELECTED)
        }
        sattaMatkaCard.setNumber(cardValue)
        // The board is refreshed after the number is set and before the keyboard and blackout are
        // hidden.
        binding.userCardsBoard.refreshCards()
        setBlackoutVisible(false)
        setKeyboardVisible(false)
    }
    //endregion

    //region Utils
    private fun getSelectedIndexes(selectedIndexes: List<Int>): List<Int> {
        // Returns the positions whose flag is 1. Example: [1, 0, 1] gives [0, 2].
        return selectedIndexes.mapIndexedNotNull { index, element ->
            if (element == 1) {
                index
            } else {
                null
            }
        }
    }

    private fun countSelected(selectedIndexes: List<Int>): Int {
        // Counts entries equal to 1 exactly, so other values are not counted. Example: [1, 0, 1]
        // gives 2.
        return selectedIndexes.filter { it == 1 }.size
    }
    //endregion

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onFragmentDestroyed()
    }

    override fun onPause() {
        super.onPause()
        // The current card numbers go to the view model at every pause, so it holds the board when
        // the screen comes back.
        viewModel.onFragmentPaused(
            cards = binding.userCardsBoard.getCardsNumbersLists(),
        )
    }

    override fun onResume() {
        super.onResume()
        viewModel.onFragmentResumed()
    }

    companion object
}
