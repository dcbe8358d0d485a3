/*
 * Renders the championships screen's content. setup builds a fresh adapter whose rows report taps
 * and long taps to CyberChampsViewModel, then mirrors getContentState into either the recycler or
 * the empty view while the view is started. onDestroyView detaches the adapter. CyberChampUiModel
 * is the row data the view model builds.
 */
package org.melvorix.cyber.section.impl.champlist.presentation.content

import a71.CybergameChampsFragmentBinding
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import kotlinx.coroutines.launch
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.databinding.CybergamesChampItemBinding
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.ui_common.viewcomponents.recycler.adapters.DelegationAdapter

/** A championship row: its name, discipline and number of games; [selected] when in the selection. */
data class CyberChampUiModel(
    val id: Long,
    val name: String,
    val subSportId: Long,
    val sportName: String,
    val games: Int,
    val selected: Boolean,
) : AdapterItem

/** The list of championships, or the empty view, as the view model's content state says. */
class CyberChampsContentDelegate {

    fun setup(
        binding: CybergameChampsFragmentBinding,
        fragment: Fragment,
        viewModel: CyberChampsViewModel,
        params: CyberChampsParams,
        lottieConfigurator: LottieConfigurator,
    ) {
        // A new adapter is made on each setup; its click callbacks go straight to the view model.
        val adapter = CyberChampsAdapter(viewModel::onChampClick, viewModel::onChampLongClick)
        binding.recycler.layoutManager = LinearLayoutManager(fragment.requireContext())
        binding.recycler.adapter = adapter
        val owner = fragment.viewLifecycleOwner
        owner.lifecycleScope.launch {
            viewModel.getContentState().flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                binding.recycler.isVisible = state is CyberChampsState.Content
                binding.lottieEmptyView.isVisible = state is CyberChampsState.Empty
                when (state) {
                    is CyberChampsState.Content -> adapter.items = state.champs
                    is CyberChampsState.Empty -> binding.lottieEmptyView.applyConfig(state.config)
                    CyberChampsState.Loading -> Unit
                }
            }
        }
    }

    fun onDestroyView(recyclerView: RecyclerView) {
        // Detaches the adapter so the destroyed view's recycler no longer holds its rows.
        recyclerView.adapter = null
    }

    private class CyberChampsAdapter(
        onClick: (CyberChampUiModel) -> Unit,
        onLongClick: (CyberChampUiModel) -> Unit,
    ) : DelegationAdapter() {
        init {
            delegatesManager.addDelegate(
                adapterDelegateViewBinding<CyberChampUiModel, AdapterItem, CybergamesChampItemBinding>(
                    { inflater, parent -> CybergamesChampItemBinding.inflate(inflater, parent, false) }
                ) {
                    // Listeners are set once per created holder. item is read at click time, so
                    // they report the row currently bound.
                    binding.root.setOnClickListener { onClick(item) }
                    // Returning true consumes the long press, so it is not followed by a tap.
                    binding.root.setOnLongClickListener { onLongClick(item); true }
                    bind {
                        binding.title.text = item.name
                        // The subtitle is the cyber_champ_games string filled with the discipline
                        // name and the game count.
                        binding.subtitle.text = binding.root.context.getString(R.string.cyber_champ_games, item.sportName, item.games)
                        // The mark shows for ids in the view model's selection.
                        binding.selected.isVisible = item.selected
                    }
                }
            )
        }
    }
}
