/*
 * Runs I Do Not Believe on the shared choice-game screen, replacing its option buttons with a
 * choice view that shows the dealer's claim and its coefficients. A tap on the choice view selects
 * the option at the enum's position, and the base class reports choices back through onChoice.
 * After each result, a new claim is fetched through a repository built from the holder's
 * dependencies.
 */
package org.melvorix.i_do_not_believe.presentation.game

import android.os.Bundle
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import coreresources.R
import kotlinx.coroutines.launch
import org.melvorix.core.presentation.choice.CardFaces
import org.melvorix.core.presentation.choice.ChoiceGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameViewModel
import org.melvorix.core.presentation.holder.findGamesCoreDependencies
import org.melvorix.i_do_not_believe.data.IDoNotBelieveRepository
import org.melvorix.i_do_not_believe.data.models.IDoNotBelieveUserChoice
import org.melvorix.i_do_not_believe.presentation.views.IDoNotBelieveChoiceView

/**
 * The dealer makes a claim on the next card; the player believes it or not on the claim's card buttons, each
 * showing what it pays, and the card drawn settles the answer.
 */
class IDoNotBelieveGameFragment : ChoiceGameFragment() {

    override val game = "IDoNotBelieve"

    /**
     * The order matches IDoNotBelieveUserChoice, because ordinals serve as option indexes in both
     * directions.
     */
    override val options = listOf(R.string.believe, R.string.not_believe)

    override val faces = CardFaces.all

    private lateinit var choiceView: IDoNotBelieveChoiceView

    private val repository by lazy {
        findGamesCoreDependencies().let { IDoNotBelieveRepository(it.serviceGenerator(), it.tokenRefresher()) }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The base option buttons are hidden, and the choice view inserted at the top of the root
        // takes their place.
        binding.choiceOptions.isGone = true
        choiceView = IDoNotBelieveChoiceView(requireContext()).apply {
            initView()
            userChoiceClick = { select(it.ordinal) }
        }
        binding.root.addView(choiceView, 0)
        loadQuestion()
    }

    override fun onChoice(choice: Int?, clickable: Boolean) {
        choiceView.setSelectedType(choice?.let { IDoNotBelieveUserChoice.entries[it] })
        choiceView.isEnabled = clickable
    }

    /** The claim is settled: the dealer makes the next one. */
    override fun onResult(result: ChoiceGameViewModel.Result) = loadQuestion()

    private fun loadQuestion() {
        // Cleared first so the previous claim is not shown while the next one loads; if loading
        // fails, the choice view is disabled.
        choiceView.setQuestion("")
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { repository.question() }.onSuccess {
                choiceView.setQuestion(it.question)
                choiceView.setCoefficient(it.coefficients)
            }.onFailure {
                choiceView.isEnabled = false
            }
        }
    }
}
