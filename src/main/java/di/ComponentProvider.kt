package di

import androidx.fragment.app.Fragment
import javax.inject.Provider

/**
 * What the Application serves the screens: the component factories registered under their class,
 * and the app's dependencies (the app component, which implements every XxxDependencies interface).
 * The other registry names (HasComponentFactories, DependenciesProvider, …) are this interface.
 */
interface ComponentProvider {

    fun componentFactories(): Map<Class<*>, Provider<*>>

    fun getComponentFactories(): Map<Class<*>, Provider<*>> = componentFactories()

    fun dependencyProviders(): Map<Class<*>, Provider<*>> = componentFactories()

    fun componentDependencies(): Map<Class<*>, Provider<*>> = componentFactories()

    fun getComponentDependencies(): Map<Class<*>, Provider<*>> = componentFactories()

    val dependencies: Map<Class<*>, Provider<*>> get() = componentFactories()

    fun dependencies(): Any

    fun provideDependencies(): Any = dependencies()
}

/** The app's dependencies, as the component factory of the calling screen takes them. */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.componentDependencies(): T = (requireActivity().application as ComponentProvider).dependencies() as T
