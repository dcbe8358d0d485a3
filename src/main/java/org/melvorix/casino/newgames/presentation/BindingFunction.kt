/*
 * A single shared callback that builds a FragmentGamesFolderBinding from an already inflated view
 * by delegating to the binding's bind method.
 */
package org.melvorix.casino.newgames.presentation

import android.view.View
import org.melvorix.casino.impl.databinding.FragmentGamesFolderBinding

internal object BindingFunction :
    Function1<View, FragmentGamesFolderBinding> {
    /**
     * The view passed in must be the root of a layout that matches this binding.
     */
    override fun invoke(p0: View): FragmentGamesFolderBinding {
        return FragmentGamesFolderBinding.bind(p0)
    }
}
