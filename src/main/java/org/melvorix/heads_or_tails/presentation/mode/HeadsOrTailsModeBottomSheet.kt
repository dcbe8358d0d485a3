/*
 * Shows a bottom sheet with the two game modes, the current one checked, and reports the player's
 * pick through the Fragment Result API. Only show() gives the sheet its arguments: the request key
 * and the selected mode travel in the arguments bundle, and onCreateView reads them back. A tap on
 * either button, even the one already checked, posts that mode and closes the sheet.
 */
package org.melvorix.heads_or_tails.presentation.mode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.melvorix.heads_or_tails.databinding.HeadsOrTailsModeBottomSheetBinding
import org.melvorix.heads_or_tails.domain.models.HeadsOrTailsGameMode

/** Lets the player pick FIXED or RAISE; the pick goes back as a fragment result. */
class HeadsOrTailsModeBottomSheet : BottomSheetDialogFragment() {

    /**
     * Read from the arguments on each use. The same string is both the result's request key and
     * the key of the mode inside the result bundle.
     */
    private val requestKey: String get() = requireArguments().getString(REQUEST_KEY).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = HeadsOrTailsModeBottomSheetBinding.inflate(inflater, container, false)
        // The cast fails if the sheet was created without show(), because the mode is then missing
        // from the arguments.
        val selected = requireArguments().getSerializable(SELECTED_MODE) as HeadsOrTailsGameMode
        binding.fixedModeButton.isChecked = selected == HeadsOrTailsGameMode.FIXED
        binding.raiseModeButton.isChecked = selected == HeadsOrTailsGameMode.RAISE
        binding.fixedModeButton.setOnClickListener { pick(HeadsOrTailsGameMode.FIXED) }
        binding.raiseModeButton.setOnClickListener { pick(HeadsOrTailsGameMode.RAISE) }
        return binding.root
    }

    private fun pick(mode: HeadsOrTailsGameMode) {
        setFragmentResult(requestKey, bundleOf(requestKey to mode))
        dismiss()
    }

    companion object {
        private const val REQUEST_KEY = "REQUEST_KEY"
        private const val SELECTED_MODE = "SELECTED_MODE"

        fun show(fragmentManager: FragmentManager, selectedGameMode: HeadsOrTailsGameMode, requestKey: String) {
            HeadsOrTailsModeBottomSheet()
                .apply { arguments = bundleOf(REQUEST_KEY to requestKey, SELECTED_MODE to selectedGameMode) }
                .show(fragmentManager, HeadsOrTailsModeBottomSheet::class.java.simpleName)
        }
    }
}
