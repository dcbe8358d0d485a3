package utils

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner
import org.melvorix.popular.impl.di.PopularDependencies

/** The screen as its view models' saved-state owner (the holders' `router()` / `appOf()`). */
fun Fragment.router(): SavedStateRegistryOwner = this

fun Fragment.appOf(): SavedStateRegistryOwner = this

/** What a screen's view-model factory is built on: the screen itself, whose saved state the view model keeps. */
object FragmentUtils {
    fun getRouter(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun savedStateOwner(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun stateOwner(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun resolveOwner(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun viewModelOwner(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun router(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun getFactoryOwner(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun owner(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun fromFragment(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun ownerOf(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun componentProvider(fragment: Fragment): SavedStateRegistryOwner = fragment

    /** The app's dependencies, as the tennis screens' parent component takes them. */
    fun componentDependencies(fragment: Fragment): PopularDependencies = components.FragmentUtils.dependencies(fragment)
}
