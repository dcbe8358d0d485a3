/*
 * Shows the SwipeX onboarding as a bottom sheet whose single button dismisses it; show adds the
 * sheet under a fixed tag.
 */
package org.melvorix.swipex.impl.presentation.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.melvorix.swipex.impl.databinding.SwipexOnboardingDialogBinding

/** How SwipeX works, shown once: swipe right to bet, left to pass. */
class SwipeXOnboardingBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SwipexOnboardingDialogBinding.inflate(inflater, container, false)
        binding.onboardingOk.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        private const val TAG = "SwipeXOnboardingBottomSheetDialog"

        fun show(fragmentManager: FragmentManager) {
            // The tag lookup skips showing when a sheet with this tag is already in the fragment
            // manager, such as one restored after a configuration change. This keeps a second
            // sheet from being added on top of it.
            if (fragmentManager.findFragmentByTag(TAG) == null) SwipeXOnboardingBottomSheetDialog().show(fragmentManager, TAG)
        }
    }
}
