/*
 * Turns a root View into a FragmentMyCasinoBinding through bind, and a single stateless object
 * serves every call.
 */
package org.melvorix.casino.virtual.presentation

import android.view.View
import org.melvorix.casino.impl.databinding.FragmentMyCasinoBinding

internal object MyVirtualFragmentViewBinding2 : Function1<View, FragmentMyCasinoBinding> {
    override operator fun invoke(p1: View): FragmentMyCasinoBinding {
        return FragmentMyCasinoBinding.bind(p1)
    }
}
