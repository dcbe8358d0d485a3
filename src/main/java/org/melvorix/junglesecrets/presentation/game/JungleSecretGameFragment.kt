/*
 * Builds the Jungle Secrets screen: one button per animal and per colour, whose clicks go to the
 * view model through ShowCharacteristicChooseAnimalClick and ShowCharacteristicChooseColorClick.
 * Collectors then redraw the selection marks, the drawn cards, the bonus flag and the win text
 * from the view model's flows. The view model must not be read before the parent's component has
 * injected viewModelFactory.
 */
package org.melvorix.junglesecrets.presentation.game

import android.os.Bundle
import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import junglesecretsdi.JungleSecretComponent
import kotlinx.coroutines.launch
import models.JungleSecretAnimalElement
import models.JungleSecretColorElement
import org.melvorix.client1.R
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.junglesecrets.presentation.holder.JungleSecretsFragment
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import utils.FragmentUtils

/** Jungle Secrets: a row of animals and one of colours to choose from, the three cards drawn, the bonus and the win. */
class JungleSecretGameFragment : BaseFragment(R.layout.jungle_secret_fragment) {

    @Inject
    lateinit var viewModelFactory: JungleSecretComponent.JungleSecretViewModelFactory

    private val owner = lazy { ViewModelStoreOwnerProvider { FragmentProvider(this).invoke() }.invoke() }

    /**
     * Created on first access. Its factory lambda reads viewModelFactory, so touching viewModel
     * before injection throws the lateinit's UninitializedPropertyAccessException.
     */
    private val viewModel: JungleSecretGameViewModel by createViewModelLazy(
        JungleSecretGameViewModel::class, ViewModelStoreProvider(owner), CreationExtrasProvider(null, owner)
    ) { ViewModelFactory(FragmentUtils.viewModelOwner(this), viewModelFactory) }

    private val binding by viewBinding(JungleSecretBinder)

    /**
     * Because of the safe cast, a parent other than JungleSecretsFragment, or a null component,
     * injects nothing and leaves viewModelFactory unset.
     */
    override fun onAttachParent() {
        (parentFragment as? JungleSecretsFragment)?.jungleSecretComponent?.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        val onAnimal = ShowCharacteristicChooseAnimalClick(viewModel)
        val onColor = ShowCharacteristicChooseColorClick(viewModel)
        // Buttons are added in entries order, so child i of animals is entries[i]. The selection
        // collectors below rely on this index match, and the colours row is built the same way.
        JungleSecretAnimalElement.entries.forEach { animal ->
            binding.animals.addView(Button(requireContext()).apply { setText(animal.title); setOnClickListener { onAnimal(animal) } })
        }
        JungleSecretColorElement.entries.forEach { color ->
            binding.colors.addView(Button(requireContext()).apply { setText(color.title); setOnClickListener { onColor(color) } })
        }
    }

    override fun onStartObserving() {
        super.onStartObserving()
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // Only the button equal to the selection is marked; a null selection unmarks all of
            // them.
            viewModel.getAnimalSelectedState().observeAnimalSelectedState(owner, Lifecycle.State.STARTED) { selected ->
                JungleSecretAnimalElement.entries.forEachIndexed { i, animal -> binding.animals.getChildAt(i).isSelected = animal == selected }
            }
        }
        owner.lifecycleScope.launch {
            // getAnimalSelections carries the chosen colour, so this collector drives the colour
            // row.
            viewModel.getAnimalSelections().observeAnimalSelections(owner, Lifecycle.State.STARTED) { selected ->
                JungleSecretColorElement.entries.forEachIndexed { i, color -> binding.colors.getChildAt(i).isSelected = color == selected }
            }
        }
        owner.lifecycleScope.launch {
            // Each card shows as its animal title then its colour title, and the cards are joined
            // by commas; an empty list clears the text.
            viewModel.getAnimalCardsState().observeAnimalCardsState(owner, Lifecycle.State.STARTED) { cards ->
                binding.cards.text = cards.joinToString(", ") { getString(it.animal.title) + " " + getString(it.color.title) }
            }
        }
        owner.lifecycleScope.launch {
            viewModel.getBonusGameState().observeVM(owner) { bonus -> binding.bonus.isVisible = bonus }
        }
        owner.lifecycleScope.launch {
            viewModel.getWinGameDialogState().observeWinGameDialogState(owner) { state ->
                binding.win.isVisible = state.visible
                // chooseFirst is checked before status, so a bet without a choice always shows the
                // prompt. Any status other than LOSE is shown as a win with winSum.
                binding.win.text = when {
                    state.chooseFirst -> getString(R.string.jungle_secrets_choose)
                    state.status == StatusBetEnum.LOSE -> getString(R.string.jungle_secrets_lose)
                    else -> getString(R.string.jungle_secrets_win, state.winSum)
                }
            }
        }
    }

    companion object {
        fun newInstance() = JungleSecretGameFragment()
    }
}
