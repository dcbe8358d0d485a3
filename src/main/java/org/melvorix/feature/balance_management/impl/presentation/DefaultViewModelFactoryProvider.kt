package org.melvorix.feature.balance_management.impl.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentViewModelLazyKt
import androidx.lifecycle.m_2
import androidx.lifecycle.s0_2
import androidx.lifecycle.w0_2
import kotlin.f_2
import kotlin.jvm.functions.Function0

class DefaultViewModelFactoryProvider(
    private val thisViewModels: Fragment,
    private val ownerDelegate: f_2<w0_2>,
) : Function0<s0_2.b_2> {
    override fun invoke(): s0_2.b_2 {
        // Resolving the lazy owner here defers creating it until a factory is actually requested.
        val owner = FragmentViewModelLazyKt.b(ownerDelegate)
        val navBackStackEntry = owner as? m_2
        // When the owner is not an m_2, the fragment's own default factory is used instead.
        return navBackStackEntry?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
    }
}
