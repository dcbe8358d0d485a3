/*
 * Builds a ViewModelProvider.Factory by wrapping the ViewModelFactory2 from factoryProducer in
 * SavedStateViewModelFactory, together with the owner from ownerProducer.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

internal class SavedStateFactoryProducer(
    private val factoryProducer: () -> ViewModelFactory2<*>,
    private val ownerProducer: () -> SavedStateRegistryOwner,
) : () -> ViewModelProvider.Factory {
    /**
     * Both producers run on every invoke, so each call yields a new factory instance.
     */
    override fun invoke() = SavedStateViewModelFactory(
        factoryProducer(),
        ownerProducer()
    )
}
