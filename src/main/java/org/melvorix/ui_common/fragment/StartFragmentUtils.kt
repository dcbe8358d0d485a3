package org.melvorix.ui_common.fragment

import androidx.fragment.app.FragmentTransaction

/** Tab switches: ordered, optionally without animation. */
fun FragmentTransaction.configureTransaction(reorderingAllowed: Boolean): FragmentTransaction =
    setReorderingAllowed(reorderingAllowed).setTransition(FragmentTransaction.TRANSIT_NONE)
