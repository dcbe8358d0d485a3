/*
 * Keeps the selection bar in step with the view model's selection and carries that selection over
 * saved instance state. setup copies each emitted set into selected, saveState writes that copy,
 * and restoreState hands a saved copy back to the view model.
 */
package org.melvorix.cyber.section.impl.champlist.presentation.container.multiselect

import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.melvorix.cyber.section.impl.R
import org.melvorix.cyber.section.impl.champlist.presentation.content.CyberChampsViewModel

/**
 * The championships' selection: the bar counting the selected ones (a tap clears them), and the
 * selection kept in the saved state.
 */
class CyberChampsMultiselectFragmentDelegate {

    /**
     * Holds the last set seen while collecting. It is empty until the first emission, so a save
     * before then stores an empty array.
     */
    private var selected: Set<Long> = emptySet()

    fun restoreState(viewModel: CyberChampsViewModel, savedInstanceState: Bundle) {
        // Nothing happens when the bundle has no saved selection.
        savedInstanceState.getLongArray(KEY_SELECTED)?.let { viewModel.setSelected(it.toSet()) }
    }

    fun setup(fragment: Fragment, selection: TextView, viewModel: CyberChampsViewModel) {
        selection.setOnClickListener { viewModel.setSelected(emptySet()) }
        val owner = fragment.viewLifecycleOwner
        owner.lifecycleScope.launch {
            viewModel.getSelected().flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED).collect { ids ->
                selected = ids
                selection.isVisible = ids.isNotEmpty()
                // The bar's text carries the count, for example 3 for three selected ids; the bar
                // hides at zero.
                selection.text = fragment.getString(R.string.cyber_champs_selected, ids.size)
            }
        }
    }

    fun saveState(outState: Bundle) {
        outState.putLongArray(KEY_SELECTED, selected.toLongArray())
    }

    private companion object {
        const val KEY_SELECTED = "cyber_champs_multiselect"
    }
}
