/*
 * Dagger component for the login and PIN sign-in screens. Each fragment builds it through Factory
 * with the app's LoginDependencies and its own router, injects itself, and gets the assisted
 * factory that makes its view model from a SavedStateHandle.
 */
package org.melvorix.authorization.impl.di

import androidx.lifecycle.SavedStateHandle
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.authorization.impl.login.ui.LoginFragment
import org.melvorix.authorization.impl.login.ui.LoginViewModel
import org.melvorix.authorization.impl.login.ui.pin_login.PinLoginFragment
import org.melvorix.authorization.impl.login.ui.pin_login.PinLoginViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Signing in by login and password, and by PIN. */
@Component(dependencies = [LoginDependencies::class])
interface LoginComponent {

    fun inject(fragment: LoginFragment)

    fun inject(fragment: PinLoginFragment)

    fun loginViewModelFactory(): LoginViewModelFactory

    fun pinLoginViewModelFactory(): PinLoginViewModelFactory

    /**
     * Dagger generates this factory. It passes the handle into the view model's assisted
     * constructor parameter and takes the other parameters from the graph.
     */
    @AssistedFactory
    interface LoginViewModelFactory : ViewModelFactory2<LoginViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): LoginViewModel
    }

    @AssistedFactory
    interface PinLoginViewModelFactory : ViewModelFactory2<PinLoginViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): PinLoginViewModel
    }

    @Component.Factory
    interface Factory {
        /** [router] is the router of the container the screen is shown in. */
        fun create(dependencies: LoginDependencies, @BindsInstance router: Router): LoginComponent
    }
}
