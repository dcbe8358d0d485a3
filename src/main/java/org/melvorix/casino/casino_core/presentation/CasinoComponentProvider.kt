package org.melvorix.casino.casino_core.presentation

import androidx.fragment.app.Fragment
import di.componentDependencies
import injection.fragmentRouter
import org.melvorix.casino.casino_core.di.CasinoComponent
import org.melvorix.casino.casino_core.di.DaggerCasinoComponent

/** A casino host screen whose child screens share its component. */
interface CasinoComponentProvider {
    fun provideCasinoComponent(): CasinoComponent
}

/** The component of the casino host above [fragment], else a new one on the app's dependencies. */
fun getCasinoComponent(fragment: Fragment): CasinoComponent {
    var parent = fragment.parentFragment
    while (parent != null) {
        if (parent is CasinoComponentProvider) return parent.provideCasinoComponent()
        parent = parent.parentFragment
    }
    return DaggerCasinoComponent.factory().create(fragment.componentDependencies(), fragmentRouter(fragment))
}
