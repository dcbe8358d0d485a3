/*
 * Binds an already inflated view to the generated search games view binding, as a reusable
 * function object.
 */
package org.melvorix.search.impl.presentation.onexgames

import android.view.View
import org.melvorix.search.impl.databinding.FragmentSearchOneXGamesBinding

internal object SearchOneXGamesBinder : (View) -> FragmentSearchOneXGamesBinding {
    override fun invoke(p1: View) = FragmentSearchOneXGamesBinding.bind(p1)
}
