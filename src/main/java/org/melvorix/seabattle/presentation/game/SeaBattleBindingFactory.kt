/*
 * Supplies a function object that turns an inflated root view into the sea battle fragment's view
 * binding.
 */
package org.melvorix.seabattle.presentation.game

import android.view.View
import org.melvorix.seabattle.databinding.FragmentSeaBattleBinding

internal object SeaBattleBindingFactory : (@JvmSuppressWildcards View) -> @JvmSuppressWildcards FragmentSeaBattleBinding {
    override fun invoke(view: @JvmSuppressWildcards View) = FragmentSeaBattleBinding.bind(view)
}
