/*
 * Returns the captured Fragment on every call, for places that expect a Fragment producer
 * function.
 */
package org.melvorix.casino.virtual.presentation

import androidx.fragment.app.Fragment

internal class ViewModelsDefault1(private val thisViewModels: Fragment) : () -> Fragment {
    override operator fun invoke(): Fragment {
        return this.thisViewModels
    }
}
