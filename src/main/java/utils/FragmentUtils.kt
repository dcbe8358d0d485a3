package utils

import androidx.fragment.app.Fragment
import androidx.savedstate.SavedStateRegistryOwner

/** What a screen's view-model factory is built on: the screen itself, whose saved state the view model keeps. */
object FragmentUtils {
    fun getRouter(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun savedStateOwner(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun stateOwner(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun resolveOwner(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun viewModelOwner(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun router(fragment: Fragment): SavedStateRegistryOwner = fragment

    fun getFactoryOwner(fragment: Fragment): SavedStateRegistryOwner = fragment
}
