/*
 * Runs a crystal game screen, joining a field view and a status view to a view model. The
 * dependencies come from the parent holder's component, and the view model is built lazily through
 * the injected factory. Once the view exists, view model events are collected while the view is at
 * least STARTED, and each one goes to a show, reset, update or preview handler. The field calls
 * back into the fragment on round changes and play clicks, which feed the status view or start
 * play. When the view is destroyed, the field is cleared and released before the base class tears
 * it down.
 */
package org.melvorix.crystal.presentation.game

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import extensions.findRouter
import di.CrystalComponent
import models.GameModel
import models.Round
import org.melvorix.crystal.R
import org.melvorix.crystal.databinding.CrystalFragmentBinding
import org.melvorix.crystal.presentation.holder.CrystalFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.GenericViewModelFactory

class CrystalGameFragment : BaseFragment(R.layout.crystal_fragment), CrystalGameCallback {

    private val binding: CrystalFragmentBinding by viewBinding(CrystalFragmentBinding::bind)

    /**
     * This is null when the parent is not a CrystalFragment, and then onInitDependencies injects
     * nothing.
     */
    private val crystalComponent by lazy {
        (parentFragment as? CrystalFragment)?.getCrystalComponent()
    }

    /**
     * This must be set by injection before viewModel is first read, because the factory lambda
     * reads it.
     */
    @Inject
    lateinit var viewModelFactory: CrystalComponent.ViewModelFactory
    private val viewModel: CrystalGameViewModel by viewModels {
        GenericViewModelFactory(findRouter(this), viewModelFactory)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Registers this fragment as the field's callback, so it receives round changes and play
        // clicks.
        binding.crystalField.setUpdateInterface(this)
        viewModel.initGame()
    }

    override fun onInitDependencies() {
        crystalComponent?.inject(this)
    }

    /**
     * The collection is scoped to the view lifecycle, so it stops below STARTED and is cancelled
     * when the view goes away.
     */
    private fun subscribeOnVM() = viewLifecycleOwner.lifecycleScope.launch {
        viewModel.events.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .collect { event ->
                when (event) {
                    is CrystalGameViewModel.Event.ShowGame -> showGame(
                        event.gameModel,
                        event.currencySymbol
                    )
                    is CrystalGameViewModel.Event.FinalSum -> binding.crystalStatus.setFinalSum(event.finalSum)
                    is CrystalGameViewModel.Event.ResetGame -> resetGame()
                    is CrystalGameViewModel.Event.UpdateGame -> updateGame(
                        event.gameModel,
                        event.gameInProcess
                    )
                    is CrystalGameViewModel.Event.ShowPreviewField -> showPreviewField()
                }
            }
    }

    private fun showGame(gameModel: GameModel, currencySymbol: String) {
        binding.crystalStatus.visibility = View.VISIBLE
        binding.crystalStatus.setCurrencySymbol(currencySymbol)
        binding.crystalField.setRounds(gameModel.gameInfo.rounds)
    }

    private fun showPreviewField() {
        binding.previewCrystalField.visibility = View.VISIBLE
    }

    private fun resetGame() {
        binding.previewCrystalField.visibility = View.VISIBLE
        binding.crystalStatus.reset()
    }

    private fun updateGame(gameModel: GameModel, gameInProcess: Boolean) {
        binding.crystalField.updateRounds(gameModel.gameInfo.rounds, gameInProcess)
        // Appends each round's coefficient to the status view in list order, one addRound call per
        // round.
        gameModel.gameInfo.rounds.forEach { binding.crystalStatus.addRound(it.coefficient) }
    }

    override fun onRoundChanged(round: Round) {
        // This is the same status update as in updateGame, but for one round reported by the
        // field.
        binding.crystalStatus.addRound(round.coefficient)
    }

    override fun onPlayClicked() {
        viewModel.play()
    }

    override fun onDestroyView() {
        // The field is cleared and released while the binding is still usable, before the base
        // class destroys the view.
        binding.crystalField.clear()
        binding.crystalField.release()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events start flowing only after the base setup has run for the created view.
        subscribeOnVM()
    }

    companion object {

        fun newInstance(): CrystalGameFragment = CrystalGameFragment()
    }

}
