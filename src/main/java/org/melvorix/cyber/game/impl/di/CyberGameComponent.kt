/*
 * Dagger component of a cyber game page, built from PopularDependencies, which hands out the
 * factory for CyberGameViewModel. The fragment extension finds a CyberGameComponentFactory
 * registered in the application's ComponentProvider and asks it for a new component.
 */
package org.melvorix.cyber.game.impl.di

import androidx.fragment.app.Fragment
import dagger.Component
import di.ComponentProvider
import org.melvorix.cyber.game.impl.presentation.CyberGameViewModel
import org.melvorix.popular.impl.di.PopularDependencies

/** A cyber game page's component. */
@Component(dependencies = [PopularDependencies::class])
interface CyberGameComponent {

    fun viewModelFactory(): CyberGameViewModel.Factory

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): CyberGameComponent
    }
}

/** What the app registers under this class: builds a cyber game page's component. */
fun interface CyberGameComponentFactory {
    fun create(): CyberGameComponent
}

fun Fragment.cyberGameComponent(): CyberGameComponent {
    // Throws IllegalStateException when the application is not a ComponentProvider, nothing is
    // registered under the class, or the registered object has another type.
    val factory = (requireActivity().application as? ComponentProvider)?.dependencies?.get(CyberGameComponentFactory::class.java)?.get()
        as? CyberGameComponentFactory
        ?: throw IllegalStateException("Cannot create dependency ${CyberGameComponentFactory::class.java}")
    return factory.create()
}
