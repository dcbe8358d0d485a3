/*
 * Builds a new SavedStateViewModelFactory on every call, calling both suppliers each time, so the
 * factory and owner are resolved only when needed.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

internal class SavedStateViewModelFactoryProvider(
    private val factoryProvider: () -> ViewModelFactory2<*>,
    private val savedStateOwnerProvider: () -> SavedStateRegistryOwner,
) : () -> ViewModelProvider.Factory {
    /**
     * Kotlin evaluates arguments in order, so factoryProvider runs before savedStateOwnerProvider.
     */
    override fun invoke(): ViewModelProvider.Factory =
        SavedStateViewModelFactory(factoryProvider(), savedStateOwnerProvider())
}
