package appdi

import androidx.fragment.app.Fragment
import dependencies.FragmentDependencies
import dependencies.fragmentDependencies

typealias ComponentProvider = di.ComponentProvider

/** What [fragment]'s component takes from the screens it is nested in: the router of their container. */
fun ancestorOf(fragment: Fragment): FragmentDependencies = fragmentDependencies(fragment)

/** The component factory [F] the Application serves under its class. */
inline fun <reified F : Any> Fragment.componentFactory(): F =
    (requireActivity().application as? ComponentProvider)?.componentFactories()?.get(F::class.java)?.get() as? F
        ?: error("Cannot create dependency ${F::class.java}")
