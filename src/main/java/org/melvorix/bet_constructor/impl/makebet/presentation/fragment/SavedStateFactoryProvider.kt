/*
 * Builds a ViewModel factory on demand from a ViewModelFactory2 and a saved-state registry owner,
 * each obtained from a producer.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

internal class SavedStateFactoryProvider(
    private val factoryProducer: () -> ViewModelFactory2<*>,
    private val ownerProducer: () -> SavedStateRegistryOwner,
) : () -> ViewModelProvider.Factory {
    /**
     * Both producers run on every call, so each call gives a new factory.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return SavedStateViewModelFactory(factoryProducer(), ownerProducer())
    }
}
