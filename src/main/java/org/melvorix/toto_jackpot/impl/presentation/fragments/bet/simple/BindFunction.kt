/*
 * Exposes FragmentSimpleBetTotoJackpotBinding.bind as a one-argument function value, carrying the
 * method name and JVM signature for reflection.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl
import org.melvorix.toto_jackpot.impl.databinding.FragmentSimpleBetTotoJackpotBinding

internal object BindFunction : FunctionReferenceImpl(
    1,
    FragmentSimpleBetTotoJackpotBinding::class.java,
    "bind",
    "bind(Landroid/view/View;)Lorg/melvorix/toto_jackpot/impl/databinding/FragmentSimpleBetTotoJackpotBinding;",
    0
), (View) -> Any? {
    /**
     * Forwards the view to bind and returns its result unchanged; this object keeps no state.
     */
    override fun invoke(view: View): FragmentSimpleBetTotoJackpotBinding {
        return FragmentSimpleBetTotoJackpotBinding.bind(view)
    }
}
