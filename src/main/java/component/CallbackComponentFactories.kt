package component

import di.ComponentDependencies
import di.ComponentFactory
import org.melvorix.callback.impl.di.CallbackComponent

/** The callback container's component, for the screen it is created from (whose router it takes). */
fun interface CallbackComponentBuilder : ComponentFactory {
    fun create(dependencies: ComponentDependencies): CallbackComponent
}

/** The order page's component. */
fun interface OrderCallComponentFactory : ComponentFactory {
    fun create(): CallbackComponent
}
