package org.melvorix.ui_common.viewmodel.core

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.savedstate.SavedStateRegistryOwner
import javax.inject.Inject
import org.melvorix.ui_common.router.Router
import javax.inject.Provider

/**
 * Builds view models in one of two ways. Injected, it serves the view models bound into its map
 * by [ViewModelKey]. Built around a component's [ViewModelFactory2] and the screen that owns the
 * view model, it hands that factory the screen's saved state (seeded with a fragment's
 * arguments).
 */
open class ViewModelFactory private constructor(
    private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>,
    owner: SavedStateRegistryOwner?,
    private val assistedFactory: ViewModelFactory2<*>?,
) : ViewModelProvider.Factory {

    @Inject
    constructor(creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) :
        this(creators, null, null)

    constructor(owner: SavedStateRegistryOwner, factory: ViewModelFactory2<*>) : this(emptyMap(), owner, factory)

    constructor(factory: ViewModelFactory2<*>, owner: SavedStateRegistryOwner) : this(owner, factory)

    /** For view models that also take the [router] of the screen's container. */
    constructor(factory: RouterViewModelFactory2<*>, router: Router, owner: SavedStateRegistryOwner) :
        this(owner, ViewModelFactory2 { factory.create(it, router) })

    private val savedStateFactory = owner?.let { savedStateOwner ->
        val defaultArgs: Bundle? = (savedStateOwner as? Fragment)?.arguments
        object : AbstractSavedStateViewModelFactory(savedStateOwner, defaultArgs) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
                modelClass.cast(requireNotNull(assistedFactory).create(handle))!!
        }
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        savedStateFactory?.let { return it.create(modelClass, extras) }
        return create(modelClass)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val creator = creators[modelClass]
            ?: creators.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("No view model bound for $modelClass")
        return modelClass.cast(creator.get())!!
    }
}
