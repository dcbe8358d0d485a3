/*
 * Returns the same fragment it was built with on every call, for use as a lazy owner source.
 */
package org.melvorix.dragons_gold.presentation.game

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelsFragmentProducer(
    private val thisViewModels: Fragment,
) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        return this.thisViewModels
    }
}
