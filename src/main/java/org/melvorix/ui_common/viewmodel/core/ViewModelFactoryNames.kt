/*
 * Every alias here resolves to ViewModelFactory itself rather than a new type, so values declared
 * under different names are interchangeable and nothing converts between them.
 */
package org.melvorix.ui_common.viewmodel.core

// Names the screens use for ViewModelFactory, built the same way.
typealias SavedStateViewModelFactory = ViewModelFactory
typealias CoreViewModelFactory = ViewModelFactory
typealias BaseViewModelFactory = ViewModelFactory
typealias ViewModelProviderFactory = ViewModelFactory
typealias ViewModelFactoryAdapter = ViewModelFactory
typealias ViewModelFactoryWrapper = ViewModelFactory
typealias ComponentViewModelFactory = ViewModelFactory
typealias ScreenViewModelFactory = ViewModelFactory
typealias GenericViewModelFactory = ViewModelFactory
typealias GamesViewModelFactory = ViewModelFactory
/**
 * OnexViewModelFactory and OneXViewModelFactory differ only in case; both resolve to the same
 * type.
 */
typealias OnexViewModelFactory = ViewModelFactory
typealias OneXViewModelFactory = ViewModelFactory
typealias AssistedViewModelFactory = ViewModelFactory
typealias DelegatingViewModelFactory = ViewModelFactory
typealias ViewModelSavedStateFactory = ViewModelFactory
typealias SavedStateFactory = ViewModelFactory
