/*
 * Exposes the generated view binding's bind call as a single shared function value mapping an
 * existing root view to its binding.
 */
package org.melvorix.popular_classic.impl.presentation.popular_classic_screen

import android.view.View
import org.melvorix.popular_classic.impl.databinding.PopularClassicScreenFragmentBinding

internal object PopularClassicScreenBinder: (View) -> PopularClassicScreenFragmentBinding {

    override fun invoke(view: View): PopularClassicScreenFragmentBinding {
        // bind does not inflate anything; it looks up the child views on the given root view.
        return PopularClassicScreenFragmentBinding.bind(view)

    }
}
