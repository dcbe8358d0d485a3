/*
 * Wraps the generated binding's static bind method as a Kotlin function object, so any code
 * expecting a (View) -> FragmentSecurityServiceFillWithDocsBinding can receive it as a value.
 */
package org.melvorix.verification.security_service.impl.presentation

import android.view.View
import databinding.FragmentSecurityServiceFillWithDocsBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The superclass arguments give arity one, the owning class, the name bind and its JVM signature,
 * which is what reflection on this reference reports.
 */
internal object SecurityServiceFragmentBinding :
    FunctionReferenceImpl(
        1,
        FragmentSecurityServiceFillWithDocsBinding::class.java,
        "bind",
        "bind(Landroid/view/View;)Lorg/melvorix/verification/security_service/impl/databinding/FragmentSecurityServiceFillWithDocsBinding;",
        0
    ),
    Function1<View, Any?> {
    override fun invoke(p1: View): FragmentSecurityServiceFillWithDocsBinding {
        return FragmentSecurityServiceFillWithDocsBinding.bind(p1)
    }
}
