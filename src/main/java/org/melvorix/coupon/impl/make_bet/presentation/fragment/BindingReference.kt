/*
 * Wraps the static bind method of MakeBetSimpleBinding as a one-argument View-to-binding function
 * object that can be passed wherever such a function is expected.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.view.View
import kotlin.jvm.internal.FunctionReferenceImpl
import binding.MakeBetSimpleBinding

/** Кастомный референс к bind методу вью биндинга.*/
internal object BindingReference: FunctionReferenceImpl(
    1,
    MakeBetSimpleBinding::class.java,
    "bind",
    "bind(Landroid/view/View;)Lcom/melvorix/coupon/impl/databinding/FragmentMakeBetSimpleBinding;",
    0
), kotlin.jvm.functions.Function1<View, Any?> {
    /**
     * Each call forwards the given view straight to bind.
     */
    override fun invoke(p0: View): MakeBetSimpleBinding = MakeBetSimpleBinding.bind(p0)
}
