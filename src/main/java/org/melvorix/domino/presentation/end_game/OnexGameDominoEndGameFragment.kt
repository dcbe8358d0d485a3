package org.melvorix.domino.presentation.end_game

import android.os.Bundle
import coreresources.R
import org.melvorix.core.databinding.FragmentDominoEndGameBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** Shown over the domino table when a round ends; "play again" clears it for the next round. */
class OnexGameDominoEndGameFragment : BaseFragment(R.layout.fragment_domino_end_game) {

    private val binding by viewBinding(FragmentDominoEndGameBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        binding.playAgain.setDebouncedOnClickListener { parentFragmentManager.beginTransaction().remove(this).commit() }
    }
}
