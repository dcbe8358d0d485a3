/*
 * Finds the nearest ancestor fragment that owns shared view models.
 */
package org.melvorix.statistic.statistic_core.presentation.fragments

import androidx.fragment.app.Fragment
import org.melvorix.statistic.statistic_core.presentation.viewmodel.SharedViewModelOwner

fun Fragment.findSharedViewModelOwner(): Fragment {
    parentFragment?.let {
        if (it is SharedViewModelOwner) return it
        // Recurses through the parent chain, and the first SharedViewModelOwner found wins. A
        // fragment without a parent throws IllegalStateException.
        return it.findSharedViewModelOwner()
    }
    error("SharedViewModelOwner parent has not been found")
}
