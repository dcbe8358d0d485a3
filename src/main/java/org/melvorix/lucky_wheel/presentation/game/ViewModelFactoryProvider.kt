/*
 * Chooses the ViewModelProvider.Factory: the default factory of the lazily resolved owner when it
 * offers one, otherwise the fragment's own default factory.
 */
package org.melvorix.lucky_wheel.presentation.game

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelFactoryProvider(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
    override operator fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        val factoryOwner = owner as? HasDefaultViewModelProviderFactory
        if (factoryOwner != null) {
            val factory = factoryOwner.defaultViewModelProviderFactory
            if (factory != null) {
                return factory
            }
        }
        // This line is reached when the owner lacks HasDefaultViewModelProviderFactory or its
        // factory reads as null. For example, an owner that is only a ViewModelStoreOwner falls
        // back to the fragment's factory.
        return thisViewModels.defaultViewModelProviderFactory
    }
}
