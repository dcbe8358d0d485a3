/*
 * Wraps one fragment in a no-argument function that hands back the same instance on every call.
 */
package org.melvorix.minesweeper.presentation.game

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Supplies the fragment itself as the view model owner.
class ViewModelsFragmentProducer(private val thisViewModels: Fragment) :
    Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
