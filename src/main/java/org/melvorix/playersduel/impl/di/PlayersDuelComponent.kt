/*
 * Describes the players duel screen's Dagger graph. The fragment gets it through the
 * PlayersDuelComponentFactory the application registers, then uses it to inject its fields and to
 * get the view model's assisted factory.
 */
package org.melvorix.playersduel.impl.di

import androidx.fragment.app.Fragment
import dagger.Component
import di.ComponentProvider
import org.melvorix.playersduel.impl.presentation.screen.playersduel.PlayersDuelFragment
import org.melvorix.playersduel.impl.presentation.screen.playersduel.PlayersDuelViewModel
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule

/** A players duel screen's component. */
@Component(dependencies = [PopularDependencies::class], modules = [LottieConfiguratorModule::class])
interface PlayersDuelComponent {

    fun viewModelFactory(): PlayersDuelViewModel.Factory

    fun inject(fragment: PlayersDuelFragment)

    /**
     * Takes the PopularDependencies the component declares; PlayersDuelComponentFactory.create has
     * no parameters, so its implementation has to supply them.
     */
    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): PlayersDuelComponent
    }
}

/** What the app registers under this class: builds a players duel's component. */
fun interface PlayersDuelComponentFactory {
    fun create(): PlayersDuelComponent
}

fun Fragment.playersDuelComponent(): PlayersDuelComponent {
    // Throws IllegalStateException when the application is not a ComponentProvider, has no entry
    // for PlayersDuelComponentFactory, or that entry is of another type.
    val factory = (requireActivity().application as? ComponentProvider)?.dependencies?.get(PlayersDuelComponentFactory::class.java)?.get()
        as? PlayersDuelComponentFactory
        ?: throw IllegalStateException("Cannot create dependency ${PlayersDuelComponentFactory::class.java}")
    return factory.create()
}
