/*
 * Adds optional fade animations to fragment transactions; applyAnimations is a second name for the
 * same call.
 */
package org.melvorix.ui_common.fragment

import androidx.fragment.app.FragmentTransaction

/** Fades the fragments in and out when [animate]. */
fun FragmentTransaction.setTransitionAnimations(animate: Boolean): FragmentTransaction =
    if (animate) setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out) else this

/**
 * With animate false, the same transaction is returned with no animations set.
 */
fun FragmentTransaction.applyAnimations(animate: Boolean): FragmentTransaction = setTransitionAnimations(animate)
