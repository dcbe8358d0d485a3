package org.melvorix.ui_common.fragment

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/** Tab switches: ordered, optionally without animation. */
fun FragmentTransaction.configureTransaction(reorderingAllowed: Boolean): FragmentTransaction =
    setReorderingAllowed(reorderingAllowed).setTransition(FragmentTransaction.TRANSIT_NONE)

/** While the view lives, the back press goes to [action]. */
fun Fragment.setBackPressedCallback(action: () -> Unit) {
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = action()
    })
}
