package org.melvorix.ui_common.viewmodel.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel

/**
 * The fragment's view model, built by the component factory [factoryProducer] gives on first use.
 */
inline fun <reified VM : ViewModel> Fragment.savedStateViewModels(
    noinline factoryProducer: () -> ViewModelFactory2<*>,
): Lazy<VM> = viewModels { ViewModelFactory(factoryProducer(), this) }
