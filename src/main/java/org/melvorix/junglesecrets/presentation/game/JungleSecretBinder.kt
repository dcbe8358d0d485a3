/*
 * Wraps JungleSecretFragmentBinding.bind as a (View) -> binding function, so an inflated root view
 * yields its binding.
 */
package org.melvorix.junglesecrets.presentation.game

import android.view.View
import databinding.JungleSecretFragmentBinding

internal object JungleSecretBinder : (View) -> JungleSecretFragmentBinding {

    override fun invoke(rootView: View): JungleSecretFragmentBinding {
        return JungleSecretFragmentBinding.bind(rootView)
    }
}
