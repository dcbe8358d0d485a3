/*
 * Combines two deferred suppliers into one factory supplier, so neither the factory nor the owner
 * is resolved until the provider asks.
 */
package org.melvorix.promo.impl.promocodes.presentation.detail

import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/**
 * Builds the saved state view model factory from the produced factory and owner.
 */
class SavedStateViewModelFactoryProducer(
    private val factoryProducer: () -> ViewModelFactory2<*>,
    private val ownerProducer: () -> SavedStateRegistryOwner
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // Both producers run on every call, so each call yields a fresh factory.
        return SavedStateViewModelFactory(factoryProducer(), ownerProducer())
    }
}
