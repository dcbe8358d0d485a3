package org.melvorix.ui_common.viewmodel.core

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import org.melvorix.ui_common.router.Router

/** A screen component's view-model factory for view models that also take the screen's router. */
fun interface RouterViewModelFactory2<out VM : ViewModel> {
    fun create(savedStateHandle: SavedStateHandle, router: Router): VM
}

/** ViewModelFactory handing the screen's [router] to the view model it builds. */
class RouterViewModelFactory(factory: RouterViewModelFactory2<*>, router: Router, owner: SavedStateRegistryOwner) :
    ViewModelFactory(owner, ViewModelFactory2 { factory.create(it, router) })
