package org.melvorix.ui_common.fragment

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

/**
 * Takes the system back press while [owner] is started: [action] runs instead of the default
 * back.
 */
fun Fragment.onBackPressed(owner: LifecycleOwner = this, action: () -> Unit) {
    requireActivity().onBackPressedDispatcher.addCallback(owner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = action()
    })
}

fun Fragment.setOnBackPressedListener(owner: LifecycleOwner = this, action: () -> Unit) = onBackPressed(owner, action)

fun Fragment.setBackPressedListener(action: () -> Unit) = onBackPressed(this, action)

/** Set from onViewCreated, it lives with the view and comes before BaseFragment's own back callback. */
fun Fragment.setBackPressedCallback(action: () -> Unit) = onBackPressed(if (view != null) viewLifecycleOwner else this, action)

fun Fragment.doOnBackPressed(action: () -> Unit) = onBackPressed(this, action)

fun addBackPressedCallback(fragment: Fragment, action: () -> Unit) = fragment.onBackPressed(fragment, action)

/** Goes back from [fragment]'s screen, as the back key would. */
fun navigateBack(fragment: Fragment) = fragment.requireActivity().onBackPressedDispatcher.onBackPressed()

/** Back sends the screen's result (done by [action]) instead of leaving on its own. */
fun Fragment.fragmentBackPressedSendResult(action: () -> Unit) = onBackPressed(this, action)
